// Stands in for the ycpermission library's request description (not served by any registry).
package ycpermission.runchinaup.core;

/**
 * The permissions to ask for and the texts of the "ask again" dialog.
 */
public class RequestPermissionInfo {
    private String[] permissionArr;
    private String permissionTitle;
    private String againPermissionMessage;
    private String againPermissionSureText;
    private String againPermissionCancelText;

    public String[] getPermissionArr() {
        return permissionArr;
    }

    public void setPermissionArr(String[] permissionArr) {
        this.permissionArr = permissionArr;
    }

    public String getPermissionTitle() {
        return permissionTitle;
    }

    public void setPermissionTitle(String permissionTitle) {
        this.permissionTitle = permissionTitle;
    }

    /*
     * The texts of the library's explanation shown before a request: this stand-in asks the
     * platform directly, so they are not kept.
     */
    public void setPermissionMessage(String permissionMessage) {
    }

    public void setPermissionCancelText(String permissionCancelText) {
    }

    public void setPermissionSureText(String permissionSureText) {
    }

    public String getAgainPermissionMessage() {
        return againPermissionMessage;
    }

    public void setAgainPermissionMessage(String againPermissionMessage) {
        this.againPermissionMessage = againPermissionMessage;
    }

    public String getAgainPermissionSureText() {
        return againPermissionSureText;
    }

    public void setAgainPermissionSureText(String againPermissionSureText) {
        this.againPermissionSureText = againPermissionSureText;
    }

    public String getAgainPermissionCancelText() {
        return againPermissionCancelText;
    }

    public void setAgainPermissionCancelText(String againPermissionCancelText) {
        this.againPermissionCancelText = againPermissionCancelText;
    }
}
