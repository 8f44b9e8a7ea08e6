package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The shape of the stand-in server's data file (stubs/server/data.json), read once with Gson.
 * File names are relative to stubs/server/files/ and are served under /files/.
 */
class Seed {
    /** The newest app build, offered by oss/apkCheck to older versions. */
    AppVersion latestApp;
    /** VIP plans in the order month, quarter, year (system/getPayCost names them so). */
    List<Plan> plans = new ArrayList<>();
    /** Baby head pictures; each "x.png" also has "x_1.png" and "x_2.png" beside it. */
    List<String> babyHeads = new ArrayList<>();
    /** The media library's columns with their cover pictures. */
    List<Column> columns = new ArrayList<>();
    List<Media> media = new ArrayList<>();
    /** Baby room items: light "1" day / "2" night picture, "3" single item, "4" whole suit. */
    List<RoomItem> room = new ArrayList<>();
    /** The suit colour a new baby's room starts with. */
    String defaultRoomColour;

    static class AppVersion {
        String versionName;
        String size;
        String describ;
        String isForceUpdate;
        String file;
    }

    static class Plan {
        String payType;
        String subject;
        int months;
        String fee;
        String price;
    }

    static class Column {
        String type;
        String name;
        List<String> covers = new ArrayList<>();
    }

    static class Media {
        String mediaId;
        String title;
        /** The column ("0": none). */
        String type;
        String cover;
        String video;
        /** Milliseconds. */
        String duration;
        /** yyyy-MM-dd; lists run newest first. */
        String date;
        boolean vipOnly;
        /** Made together with the children ("合作过作品"). */
        boolean coauthor;
        /** Set on interactive media: "1" plays with a tip button, others play follow clips. */
        String playType;
        /** Where a "1" interactive video waits for the child's press. */
        long playSecond;
        String colourType;
        /** Media ids of the follow clips of an interactive video. */
        List<String> follows = new ArrayList<>();
    }

    static class RoomItem {
        String light;
        String colour;
        String type;
        String file;
    }
}
