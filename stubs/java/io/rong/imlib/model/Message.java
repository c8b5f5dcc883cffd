// Stand-in for the Rong IM SDK's message model (io.rong.imlib.model.Message): a body sent in one
// conversation by one user at one time. The io.rong.imkit.RongIM stand-in keeps them in memory.
package io.rong.imlib.model;

/**
 * The fields are fixed at construction, unlike Rong's Message, which has setters and more fields,
 * such as a message id and sent status.
 */
public class Message {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final MessageContent content;
    private final long sentTime;

    public Message(Conversation.ConversationType conversationType, String targetId, String senderUserId,
                   MessageContent content, long sentTime) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = sentTime;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }
}
