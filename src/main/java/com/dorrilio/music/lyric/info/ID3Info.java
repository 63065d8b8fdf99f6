/*
 * Gson maps the nested JSON objects onto these nested classes by field name. A missing level comes
 * back as null, so callers must check each getter before going deeper.
 */
package com.dorrilio.music.lyric.info;

import java.util.List;

/**
 * Gson form of the track search answer:
 * {"results":{"trackmatches":{"track":[{"artist":..,...},...]}}}; other keys are skipped.
 */
public class ID3Info {

    private ResultsBean results;

    public ResultsBean getResults() {
        return results;
    }

    public static class ResultsBean {

        private TrackmatchesBean trackmatches;

        /**
         * The getter's name differs from the field, but Gson matches the JSON key "trackmatches"
         * by the field name.
         */
        public TrackmatchesBean getTrackmatchesBean() {
            return trackmatches;
        }

        public static class TrackmatchesBean {

            private List<TrackBean> track;

            public List<TrackBean> getTrack() {
                return track;
            }

            public static class TrackBean {

                private String artist;

                public String getArtist() {
                    return artist;
                }
            }
        }
    }
}
