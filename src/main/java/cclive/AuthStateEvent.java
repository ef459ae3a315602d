package cclive;

/**
 * A step of the real-name flow answered: type says which, data carries the answer.
 */
public class AuthStateEvent {
    public static final int TYPE_AUTH_STATUS_CHANGED = 1;
    /** data: ZhimaAuthResult */
    public static final int TYPE_CERTIFY_RESULT = 2;
    /** data: ZhimaVerifyInfo */
    public static final int TYPE_VERIFY_INFO = 3;
    /** data: the message */
    public static final int TYPE_ERROR_MSG = 4;
    public static final int TYPE_WALLET_SYNC_SUCCESS = 5;
    public static final int TYPE_WALLET_SYNC_FAILED = 6;

    public final int type;
    public final Object data;

    public AuthStateEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
