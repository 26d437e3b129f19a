package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK (its servers and SDK are not served here): only the members this app
 * calls. No push server: nothing is registered or delivered.
 * The result of a tag/alias operation, as the SDK would hand it to a receiver.
 */
public class JPushMessage {

    private int sequence;
    private Set<String> tags;
    private int errorCode;
    private String checkTag;
    private boolean tagCheckStateResult;
    private String alias;
    private String mobileNumber;

    public int getSequence() {
        return sequence;
    }

    public Set<String> getTags() {
        return tags;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }

    public String getAlias() {
        return alias;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
