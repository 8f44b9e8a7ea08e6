package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the stand-in server keeps in memory while it runs. Fields marked transient are its own
 * bookkeeping and stay out of the JSON the app is sent.
 */
class Records {

    static class User {
        String userId;
        String phone;
        String username;
        String headUrl;
        String sex;
        String birthday;
        /** The bound WeChat account, null when none. */
        String unionid;
        /** VIP until this time (ms); 0 for never. */
        long vipUntil;
        Baby baby;
        /** Collected media ids in the order they were collected. */
        final Set<String> collects = new LinkedHashSet<>();
        /** Per media id, the last comment serial this user has read. */
        final Map<String, Long> seenComments = new HashMap<>();
        /** A new phone number that passed user/checkPhoneNum and may now be set. */
        String verifiedPhone;
    }

    /** A baby with its room; the field names are those of the app's BodyBabyUpdate. */
    static class Baby {
        String babyId;
        String nickName;
        String sex;
        String birthday;
        String headUrl;
        String boardUrl;
        String light;
        String colour;
        String wallpaper;
        String draw;
        String pad;
        String tableLamp;
        String photoFrame;
        String carpet;
        String book;
        String waterBucket;
        String buildBlock;
    }

    static class Comment {
        String commentId;
        String headUrl;
        String name;
        String creationTime;
        String commentContent;
        List<Reply> replyDetailResults = new ArrayList<>();
        transient String mediaId;
        transient String userId;
        transient long serial;
    }

    /** A reply; commentId is the comment it stands under. */
    static class Reply {
        String commentId;
        String replyName;
        String content;
        transient String userId;
        transient long serial;
    }

    static class Order {
        String outTradeNo;
        String userId;
        String subject;
        int months;
        BigDecimal amount;
        boolean paid;
    }

    static class Feedback {
        String userId;
        String content;
        String time;
    }

    /** An object put through the OSS API. */
    static class StoredObject {
        byte[] bytes;
        String contentType;
    }
}
