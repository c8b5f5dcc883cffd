package com.belvotia.cunli.bean;

/**
 * User of the old API: the signed-in user as the old login returns it, with the old API's
 * extra fields. userid, username, mobile and huanxin_username are the inherited ones.
 */
public class UserBean extends UsergetBean {
    /**
     * Write-only here: there is no getter, so only the setter touches it.
     */
    private String usersession;
    private String completed;
    private String huanxin_password;
    private String logintimes;
    /**
     * Null when the old login sends no invit key.
     */
    private InvitBean invit;

    public void setUsersession(String usersession) {
        this.usersession = usersession;
    }

    public String getCompleted() {
        return completed;
    }

    public String getHuanxin_password() {
        return huanxin_password;
    }

    public String getLogintimes() {
        return logintimes;
    }

    public InvitBean getInvit() {
        return invit;
    }

    public static class InvitBean {
        /**
         * Public, so it is read and written directly; it is false when the key is missing.
         */
        public boolean is_invint;
        private String noselect_areaid;

        public String getNoselect_areaid() {
            return noselect_areaid;
        }
    }
}
