/*
 * Message object posted on the EventBus, identified by an integer type and carrying whichever
 * payload its constructor fills. The two-argument form carries text, and the list form carries
 * videos with a total. The long form carries a labelled range with key, value, limits and a note.
 * Fields outside the chosen form keep null or zero.
 */
package free.rm.dorrilio.model.event;

import free.rm.dorrilio.model.VideoInfo;

import java.util.List;

public class SearchEvent {
    private int type;
    private List<VideoInfo> videos;
    private String text;
    private int total;
    private String label;
    private String value;
    private int min;
    private int max;
    private String note;
    private double startValue;
    private double endValue;
    private String key;

    //事件用于界面对话框弹出消失
    public static final int MSG_POP_SHOW = 11;  //对话框弹出事件
    public static final int MSG_POP_HIDE = 12;  //对话框隐藏事件
    public static final int MSG_ITEM_SHARE = 16;   //分享对话框

    /**
     * Used for the show, hide and share notices, which all pass an empty string as text.
     */
    public SearchEvent(int type, String text) {
        this.type = type;
        this.text = text;
    }

    /**
     * The list is kept by reference, so later changes to it are visible through getVideos.
     */
    public SearchEvent(int type, List<VideoInfo> videos, int total) {
        this.type = type;
        this.videos = videos;
        this.total = total;
    }

    public SearchEvent(int type, String label, double startValue, double endValue, String key, String value
            , int min, int max, String note) {
        this.type = type;
        this.label = label;
        this.startValue = startValue;
        this.endValue = endValue;
        this.key = key;
        this.value = value;
        this.min = min;
        this.max = max;
        this.note = note;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getTotal() {
        return total;
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public double getEndValue() {
        return endValue;
    }

    public double getStartValue() {
        return startValue;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public String getNote() {
        return note;
    }
}
