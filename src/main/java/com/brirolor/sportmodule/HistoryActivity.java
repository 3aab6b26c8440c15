/*
 * Shows the list of finished sport records, opens a summary when one is tapped, and starts a new
 * sport in a chosen mode once location is on. On creation it also reads shared preferences for the
 * id of an unfinished record. If one is stored, it forces a bottom sheet that resumes the record
 * in SportActivity, closes it as finished, or deletes it. The ending and deleting paths clear both
 * restore keys. The list is refilled from the sport data manager's finished records in onResume
 * and after a record is closed.
 */
package com.brirolor.sportmodule;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirolor.sportmodule.adapter.SportHistoryAdapter;
import com.brirolor.sportmodule.database.bean.SportDataBean;
import com.brirolor.sportmodule.database.manager.SportDataManagerFactory;
import com.brirolor.sportmodule.utils.SportSpUtils;
import com.brirolor.sportmodule.utils.SportUtils;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    @BindView(R2.id.history_status_view)
    View historyStatusView;
    @BindView(R2.id.history_list)
    ListView historyList;
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy, which drops the bound
     * fields and the start-button listener.
     */
    private Unbinder unbinder;
    /**
     * Backs historyList; each row position maps to one SportDataBean, which the item click
     * listener reads to get the record id.
     */
    private SportHistoryAdapter adapter;
    /**
     * Latest sport-mode popup, kept so its own item listener can close it after launching
     * SportActivity; null until the first popup is shown.
     */
    private QMUIPopup mGlobalAction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        unbinder = ButterKnife.bind(this);
        // Sizes the spacer view to the status bar height so the rest of the layout starts below
        // it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.getStatusBarHeight(this));
        historyStatusView.setLayoutParams(layoutParams);
        adapter = new SportHistoryAdapter(this);
        historyList.setAdapter(adapter);
        // Tapping a row opens SportSummaryActivity with that record's id under the extra key
        // selectRecordId.
        historyList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, SportSummaryActivity.class);
            intent.putExtra("selectRecordId", ((SportDataBean) adapter.getItem(position)).getId());
            startActivity(intent);
        });
        // -1 is the default and means no unfinished sport was saved. Any other value is the id of
        // a record left open, and it is cleared together with share_name_restore_path_list
        // whenever that record is ended or discarded.
        long restoreDataId = (Long) SportSpUtils.getData("share_name_restore_sport_id", -1L);
        if (restoreDataId != -1) {
            SportDataBean sportDataBean = SportDataManagerFactory.getInstance().getSportDataManager().query(restoreDataId);
            // The sheet has no cancel button, no drag and is not cancelable, so the user must pick
            // one item; positions 0, 1 and 2 follow the order of the addItem calls.
            QMUIBottomSheet qmuiBottomSheet = new QMUIBottomSheet.BottomListSheetBuilder(this)
                    .setGravityCenter(true)
                    .setTitle("是否恢复上次运动")
                    .setAddCancelBtn(false)
                    .setAllowDrag(false)
                    .setNeedRightMark(false)
                    .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                        // Resume: SportActivity receives the id under restoreDataID, and the
                        // restore keys are left in place.
                        if (position == 0) { //现在恢复
                            Intent intent = new Intent(this, SportActivity.class);
                            intent.putExtra("restoreDataID", restoreDataId);
                            startActivity(intent);
                            dialog.setCancelable(true);
                            dialog.dismiss();
                        } else if (position == 1) {
                            // A record is too short to keep when distance is under 50 or duration
                            // under 15; for example distance 40 with duration 600 still fails, and
                            // the user then chooses between discarding and continuing.
                            if (sportDataBean.getDistance() < 50 || sportDataBean.getDuration() < 15) {
                                QMUIDialog messageDialog = new QMUIDialog.MessageDialogBuilder(this).setMessage(R.string.sport_can_not_save_msg)
                                        .addAction(R.string.text_end, (dialog1, index) -> {
                                            // Ending a too-short record deletes it and clears both
                                            // restore keys, the same as the third sheet item.
                                            SportDataManagerFactory.getInstance().getSportDataManager().deleteByKey(restoreDataId);
                                            SportSpUtils.clearShareData("share_name_restore_sport_id");
                                            SportSpUtils.clearShareData("share_name_restore_path_list");
                                            dialog.setCancelable(true);
                                            dialog1.dismiss();
                                        })
                                        .addAction(R.string.sport_continue, (dialog1, index) -> {
                                            Intent intent = new Intent(this, SportActivity.class);
                                            intent.putExtra("restoreDataID", restoreDataId);
                                            startActivity(intent);
                                            dialog.setCancelable(true);
                                            dialog1.dismiss();
                                        })
                                        .create();
                                messageDialog.setCancelable(false);
                                messageDialog.show();
                            } else {
                                // Long enough: kept as a finished record, as ending a sport does.
                                sportDataBean.setEnd(true);
                                // Once the finished flag is persisted, queryAllEnd returns this
                                // record, so the list is refilled right away rather than waiting
                                // for onResume.
                                SportDataManagerFactory.getInstance().getSportDataManager().update(sportDataBean);
                                SportSpUtils.clearShareData("share_name_restore_sport_id");
                                SportSpUtils.clearShareData("share_name_restore_path_list");
                                adapter.updateData(SportDataManagerFactory.getInstance().getSportDataManager().queryAllEnd());
                            }
                        } else { //不恢复。
                            // Discard: the record is deleted and both keys are cleared, so the
                            // sheet is not offered again on the next onCreate.
                            SportDataManagerFactory.getInstance().getSportDataManager().deleteByKey(restoreDataId);
                            SportSpUtils.clearShareData("share_name_restore_sport_id");
                            SportSpUtils.clearShareData("share_name_restore_path_list");
                        }
                        // Runs after every branch, so the sheet closes even while the too-short
                        // dialog stays open on top of it.
                        dialog.setCancelable(true);
                        dialog.dismiss();
                    })
                    .addItem("现在恢复")
                    .addItem("停止并保存")
                    .addItem("不恢复")
                    .build();
            qmuiBottomSheet.setCancelable(false);
            qmuiBottomSheet.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return, for example after SportActivity or SportSummaryActivity
        // closes; a null or empty result leaves the adapter's current rows as they are.
        List<SportDataBean> sportDataBeans = SportDataManagerFactory.getInstance().getSportDataManager().queryAllEnd();
        if (sportDataBeans != null && sportDataBeans.size() > 0) {
            adapter.updateData(sportDataBeans);
        }
    }

    @OnClick(R2.id.history_start_sport_tv)
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.history_start_sport_tv) {
            // The mode popup opens only when location is on; otherwise a non-cancelable dialog
            // offers to open the system location settings.
            if (SportUtils.isLocationOn(this)) {
                showPopup(view);
            } else {
                QMUIDialog messageDialog = new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("请开启定位功能")
                        .setMessage("请先打开定位功能，否则无法记录运动轨迹。")
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("去设置", (dialog, index) -> {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            dialog.dismiss();
                        })
                        .create();
                messageDialog.setCancelable(false);
                messageDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy clears the bound views and removes the start view's
        // click listener.
        unbinder.unbind();
        super.onDestroy();
    }

    private void showPopup(View view) {
        // Order matters: the clicked position, 0 to 3, is sent as sportMode, so 跑步 at index 1
        // starts SportActivity with sportMode 1.
        String[] listItems = new String[]{
                "健步",
                "跑步",
                "骑行",
                "室内跑",
        };
        List<String> data = new ArrayList<>();
        Collections.addAll(data, listItems);
        // Local adapter for the mode names only; inside this method it shadows the history adapter
        // field.
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.simple_list_item, data);
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HistoryActivity.this, SportActivity.class);
                intent.putExtra("sportMode", position);
                startActivity(intent);
                if (mGlobalAction != null) {
                    mGlobalAction.dismiss();
                }
            }
        };
        // A new popup is built on each click and replaces the previous reference. It prefers to
        // open above the anchor view, keeps a 10dp margin from the screen edge, and shifts 5dp
        // when placed above.
        mGlobalAction = QMUIPopups.listPopup(this,
                QMUIDisplayHelper.dp2px(this, 150),
                QMUIDisplayHelper.dp2px(this, 300),
                adapter,
                onItemClickListener)
                .animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
                .preferredDirection(QMUIPopup.DIRECTION_TOP)
                .shadow(true)
                .edgeProtection(QMUIDisplayHelper.dp2px(this, 10))
                .offsetYIfTop(QMUIDisplayHelper.dp2px(this, 5))
                .skinManager(QMUISkinManager.defaultInstance(this));
        mGlobalAction.show(view);
    }

}
