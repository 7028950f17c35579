// Stand-in for JPush's JPushMessage (push service SDK, not served): the result of an alias or tag
// operation, built by JPushMessageReceiver from the server's answer.
package cn.jpush.android.api;

import java.util.HashSet;
import java.util.Set;

public class JPushMessage {
    private final int sequence;
    private final String alias;
    private final int errorCode;

    public JPushMessage(int sequence, String alias, int errorCode) {
        this.sequence = sequence;
        this.alias = alias;
        this.errorCode = errorCode;
    }

    public int getSequence() { return sequence; }

    public String getAlias() { return alias; }

    public int getErrorCode() { return errorCode; }

    public Set<String> getTags() { return new HashSet<>(); }

    public String getCheckTag() { return null; }

    public boolean getTagCheckStateResult() { return false; }

    public String getMobileNumber() { return null; }
}
