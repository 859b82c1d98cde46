package SuperSight.Phone.Common;

/**
 * Stand-in for the video-platform SDK (the vendor's SDK can't be had here; this is not it).
 * The server's answer to a login, handed to the listeners with StatusTypez.GotMsg.
 */
public class LoginRespMsg {
    private final boolean success;

    public LoginRespMsg(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
