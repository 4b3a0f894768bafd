/*
 * Retries failed push alias, tag and mobile-number operations through the JPush client.
 * scheduleRetry takes a failure code and the request bean; for a timeout or busy-server code with
 * the network up, it posts the bean to the handler with a 60 second delay and passes a notice to
 * AppUtilsKt.startTask. When the message arrives, the handler raises the shared static sequence,
 * records the bean in tagAliasCallbacks under that number and replays the operation through
 * JPushInterface with the same number. The replay is skipped when setContext has not stored a
 * context.
 */
package app.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;

import app.util4.AppUtilsKt;

import java.util.Locale;
import java.util.Set;

/**
 * 修改别名和标签管理类
 */
public class PushTagAliasManager {

    /**
     * Created lazily by getInstance under a class lock; since the handler field is built along
     * with the instance, the first call must come from a thread that has a Looper.
     */
    public static PushTagAliasManager instance;
    /**
     * 网络重连
     */
    private static final int MESSAGE_RECONNECT = 1;
    private static final int MESSAGE_SET_MOBILE_NUMBER = 2;

    /**
     * Static, shared by all operations and only increased inside handleMessage, so each replayed
     * call gets a new id that keys both tagAliasCallbacks and the JPushInterface call.
     */
    public static int sequence = 1;
    public Context context;
    /**
     * Maps sequence ids to the replayed bean or mobile number; this class only adds entries.
     */
    public SparseArray<Object> tagAliasCallbacks = new SparseArray<>();

    public static PushTagAliasManager getInstance() {
        if (instance == null) {
            synchronized (PushTagAliasManager.class) {
                if (instance == null) {
                    instance = new PushTagAliasManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context, not the one passed in, so an activity handed in is not held;
     * null leaves the current value in place.
     */
    public void setContext(Context context) {
        if (context != null)
            this.context = context.getApplicationContext();
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_RECONNECT:
                    // Anything other than a TagAliasBean is dropped without raising the sequence.
                    if (!(msg.obj instanceof TagAliasBean)) {
                        return;
                    }
                    sequence++;
                    TagAliasBean tagAliasBean = (TagAliasBean) msg.obj;
                    // The bean is recorded before the context check, so an entry exists under the
                    // new id even when no call is made.
                    tagAliasCallbacks.put(sequence, tagAliasBean);
                    if (context != null) {
                        int seqId = sequence;
                        setContext(context);
                        tagAliasCallbacks.put(seqId, tagAliasBean);
                        // Alias operations handle only codes 2, 5 and 3; any other action code
                        // sends nothing.
                        if (tagAliasBean.isAliasAction) {
                            switch (tagAliasBean.action) {
                                case 2: // set
                                    JPushInterface.setAlias(context, seqId, tagAliasBean.alias);
                                    break;
                                case 5: // get
                                    JPushInterface.getAlias(context, seqId);
                                    break;
                                case 3: // delete
                                    JPushInterface.deleteAlias(context, seqId);
                                    break;
                            }
                        } else {
                            switch (tagAliasBean.action) {
                                case 1: // add
                                    JPushInterface.addTags(context, seqId, tagAliasBean.tags);
                                    break;
                                case 2: // set
                                    JPushInterface.setTags(context, seqId, tagAliasBean.tags);
                                    break;
                                case 3: // delete
                                    JPushInterface.deleteTags(context, seqId, tagAliasBean.tags);
                                    break;

                                case 5: // get
                                    JPushInterface.getAllTags(context, seqId);
                                    break;
                                case 6: // check
                                    // Check sends only the first element of the tag set; an empty
                                    // set makes toArray()[0] throw ArrayIndexOutOfBoundsException.
                                    JPushInterface.checkTagBindState(context, seqId, (String) tagAliasBean.tags.toArray()[0]);
                                    break;
                                case 4: // clean
                                    JPushInterface.cleanTags(context, seqId);
                                    break;
                            }
                        }
                    }
                    break;
                case MESSAGE_SET_MOBILE_NUMBER:// 绑定手机号
                    if (!(msg.obj instanceof String)) {
                        return;
                    }
                    sequence++;
                    String mobileNumber = (String) msg.obj;
                    tagAliasCallbacks.put(sequence, mobileNumber);
                    if (context != null) {
                        int seqId = sequence;
                        tagAliasCallbacks.put(seqId, mobileNumber);
                        JPushInterface.setMobileNumber(context, seqId, mobileNumber);
                    }
                    break;
            }
        }
    };


    /**
     * Retries the operation after 60s if it failed because of a timeout (6002) or a busy server (6014).
     */
    public final boolean scheduleRetry(int errorCode, TagAliasBean tagAliasBean) {
        // With no network the bean is not queued at all, whatever the error code.
        if (!AppUtilsKt.isNetworkConnected(context)) {
            return false;
        }
        if (errorCode == 6002 || errorCode == 6014) {
            if (tagAliasBean != null) {
                Message message = new Message();
                message.what = MESSAGE_RECONNECT;
                message.obj = tagAliasBean;
                // The delay is 60,000 ms, and the same bean object is replayed, so changes made to
                // it before then alter the retry.
                handler.sendMessageDelayed(message, 60 * 1000L);
                boolean isAliasAction = tagAliasBean.isAliasAction;
                int action = tagAliasBean.action;
                // For example, code 6002 with an alias bean of action 2 gives the text: Failed to
                // set alias due to timeout. Try again after 60s.
                AppUtilsKt.startTask(String.format(Locale.ENGLISH, "Failed to %s %s due to %s. Try again after 60s.",
                        getOperationName(action), isAliasAction ? "alias" : " tags",
                        errorCode == 6002 ? "timeout" : "server too busy"),context);
                return true;
            }
            return false;
        } else {
            return false;
        }

    }

    /**
     * Maps the same action codes the handler switches on to words for the retry notice; unlisted
     * codes give a fixed fallback text.
     */
    public final String getOperationName(int action) {
        String name = "";
        switch (action) {
            case 3:
                name = "delete";
                break;
            case 2:
                name = "set";
                break;
            case 1:
                name = "add";
                break;
            case 5:
                name = "get";
                break;
            case 6:
                name = "check";
                break;
            case 4:
                name = "clean";
                break;
            default:
                name = "unkonw operation";
        }
        return name;
    }

    /**
     * One push operation: action holds a code from getOperationName's table, isAliasAction picks
     * the alias or tag branch, and only the matching one of alias and tags is read.
     */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{action=0, tags=null, alias='null', isAliasAction=false}";
        }
    }

}
