/*
 * Plain holder for an invite response: a code and one nested InviteInfo of links, discounts and
 * totals. There is no logic beyond getters, setters and toString. InviteInfo is a static nested
 * class, so it can be built and passed on without an InviteResult.
 */
package com.valvirex.customer.net.entity;

public class InviteResult {

    /**
     * Nothing here reads this value; it is only stored and printed.
     */
    private int code;
    /**
     * Null until set, and toString then prints "null" in its place.
     */
    private InviteInfo invite_info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public InviteInfo getInvite_info() {
        return invite_info;
    }

    public void setInvite_info(InviteInfo invite_info) {
        this.invite_info = invite_info;
    }

    public static class InviteInfo {

        /**
         * Stored as given; nothing here derives invite_short_url from invite_url or checks either
         * one.
         */
        private String invite_url;
        private String invite_short_url;
        /**
         * The discounts, reward fee and both counts are all Strings, so numbers arrive and stay as
         * text. A caller doing arithmetic must parse them and handle null or non-numeric values.
         */
        private String inviter_coupon_discount;
        private String invitee_coupon_discount;
        private String total_reward_fee;
        private String total_invitee_user_count;
        private String total_invitee_complete_user_count;

        public String getInvite_url() {
            return invite_url;
        }

        public void setInvite_url(String invite_url) {
            this.invite_url = invite_url;
        }

        public String getInvite_short_url() {
            return invite_short_url;
        }

        public void setInvite_short_url(String invite_short_url) {
            this.invite_short_url = invite_short_url;
        }

        public String getInviter_coupon_discount() {
            return inviter_coupon_discount;
        }

        public void setInviter_coupon_discount(String inviter_coupon_discount) {
            this.inviter_coupon_discount = inviter_coupon_discount;
        }

        public String getInvitee_coupon_discount() {
            return invitee_coupon_discount;
        }

        public void setInvitee_coupon_discount(String invitee_coupon_discount) {
            this.invitee_coupon_discount = invitee_coupon_discount;
        }

        public String getTotal_reward_fee() {
            return total_reward_fee;
        }

        public void setTotal_reward_fee(String total_reward_fee) {
            this.total_reward_fee = total_reward_fee;
        }

        public String getTotal_invitee_user_count() {
            return total_invitee_user_count;
        }

        public void setTotal_invitee_user_count(String total_invitee_user_count) {
            this.total_invitee_user_count = total_invitee_user_count;
        }

        public String getTotal_invitee_complete_user_count() {
            return total_invitee_complete_user_count;
        }

        public void setTotal_invitee_complete_user_count(String total_invitee_complete_user_count) {
            this.total_invitee_complete_user_count = total_invitee_complete_user_count;
        }

        @Override
        public String toString() {
            // Each value is wrapped in single quotes, so a null field prints as 'null' and an
            // empty one as ''.
            return "InviteInfoBean{" +
                    "invite_url='" + invite_url + '\'' +
                    ", invite_short_url='" + invite_short_url + '\'' +
                    ", inviter_coupon_discount='" + inviter_coupon_discount + '\'' +
                    ", invitee_coupon_discount='" + invitee_coupon_discount + '\'' +
                    ", total_reward_fee='" + total_reward_fee + '\'' +
                    ", total_invitee_user_count='" + total_invitee_user_count + '\'' +
                    ", total_invitee_complete_user_count='" + total_invitee_complete_user_count + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // String concatenation calls InviteInfo.toString, so the nested fields appear inline.
        return "InviteResult{" +
                "code=" + code +
                ", invite_info=" + invite_info +
                '}';
    }
}
