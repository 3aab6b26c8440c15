package com.lanremex.ofitpro.function.home.fragment;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brirolor.skin.SkinManager;
import com.brirolor.skin.SkinType;
import com.lanremex.ofitpro.Constans;
import com.lanremex.ofitpro.R;
import com.lanremex.ofitpro.network.bean.UserInfoBean;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;

/**
 * My page: the user's name and the light/dark skin switch. It is drawn in the skin current when
 * it is created; MainActivity makes a new one after a skin change.
 */
public class MyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean dark = SkinManager.getInstance().getCurSkinType() == SkinType.SKIN_LIST_DARK;
        // Inflated in the skin's theme: its page colour and text colour.
        View root = inflater.cloneInContext(new ContextThemeWrapper(getContext(), dark ? R.style.ThemeListDark : R.style.ThemeListLight))
                .inflate(R.layout.fragment_my, container, false);
        UserInfoBean userInfo = SpUtils.getShareData(Constans.SHAREDPREFERENCES_KEY_USER_INFO, UserInfoBean.class);
        ((TextView) root.findViewById(R.id.my_user_name_tv)).setText(userInfo == null ? "" : userInfo.getNickname());
        Switch skinSwitch = root.findViewById(R.id.my_skin_switch);
        skinSwitch.setChecked(dark);
        skinSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SkinType type = isChecked ? SkinType.SKIN_LIST_DARK : SkinType.SKIN_LIST_LIGHT;
            SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_SKIN_CODE, type.getCode());
            SkinManager.getInstance().setCurSkinType(type);
        });
        return root;
    }
}
