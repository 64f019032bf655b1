/*
 * Holds enums for contact, ticket and FAQ feedback kinds, plus a result callback tagged by trackId
 * that adds an int error code on failure.
 */
package com.braletor.engine_common.listener;

public interface ICustomServiceListener {
    enum ContactType {
        CELLPHONE, EMAIL, FACEBOOK, GOOGLE, TWITTER
    }

    enum TicketType {
        /**
         * getType follows declaration order from 1, so it equals ordinal()+1; for example, BUG
         * gives 3.
         */
        GAME(1), PAYMENT(2), BUG(3), REPORT(4);

        private int type;
        TicketType(int type) {
            this.type = type;
        }
        public int getType() {
            return type;
        }
    }

    /// 用户对FaQ内容的评价
    enum FaqEvaluation {
        USEFUL, USELESS
    }

    void onSuccess(int trackId, String data);
    void onFailure(int trackId, int errorCode, String error);
}
