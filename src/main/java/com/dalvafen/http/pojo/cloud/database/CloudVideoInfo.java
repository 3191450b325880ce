/*
 * Maps one row of a local cache table for cloud video: a video's unique cache path, its time span
 * and duration, bytes cached so far, a numeric cache state, the number of ts segments, and which
 * segment files have finished. The nested CacheState enum pairs each state with the int kept in
 * cacheStat, which is a boxed Integer so a row can hold no state at all. Fields are filled either
 * by the all-arguments constructor in column order or through setters after the empty constructor.
 */
package com.dalvafen.http.pojo.cloud.database;

/**
 * 功 能：云视频缓存信息(对应表：CLOUD_CACHE)
 */
public class CloudVideoInfo {

    //缓存状态：无效：其他待处理(0)，可用：可播放，不可缓存(1)，缓存完成(2)，预取：实时视频，可缓存(3)
    public enum CacheState {
        /**
         * getState() gives the int to store in cacheStat; this constant maps to 0.
         */
        INAVALID(0),
        AVAILABLE(1),
        DONE(2),
        PRELOAD(3), ;

        private int state;

        CacheState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Boxed Long so the id can be null, which a plain long cannot be.
     */
    private Long _id;
    private String mediaCachePath;// 云视频地址(全局唯一)
    private String startTime;// 开始时间
    private String endTime;// 结束时间
    private int duration;// 视频时长
    private long cacheSize;// 已缓存数据量 byte
    /**
     * Holds CacheState.getState() values; unboxing it into an int while it is null throws
     * NullPointerException.
     */
    private Integer cacheStat;// 缓存状态：无效：其他待处理(0)，可用：可播放，不可缓存(1)，缓存完成(2)，预取：实时视频，可缓存(3)
    private Integer m3u8ListCount;// ts切片数量
    /**
     * Splitting on ";" counts finished segments: "0000.ts;0001.ts;" yields two names, because
     * Java's split drops the trailing empty piece.
     */
    private String completeTs;// 已缓存完成的ts文件名(用";"隔开 eg: 0000.ts;0001.ts; ...)

    public Integer getM3u8ListCount() {
        return m3u8ListCount;
    }

    public void setM3u8ListCount(Integer m3u8ListCount) {
        this.m3u8ListCount = m3u8ListCount;
    }

    public Integer getCacheStat() {
        return cacheStat;
    }

    public void setCacheStat(Integer cacheStat) {
        this.cacheStat = cacheStat;
    }

    public int getDuration() {
        return duration;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getMediaCachePath() {
        return mediaCachePath;
    }

    public void setMediaCachePath(String mediaCachePath) {
        this.mediaCachePath = mediaCachePath;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getCompleteTs() {
        return completeTs;
    }

    public void setCompleteTs(String completeTs) {
        this.completeTs = completeTs;
    }

    public void setCacheSize(long cacheSize) { this.cacheSize = cacheSize; }

    public void setDuration(int duration) { this.duration = duration; }

    /**
     * Arguments follow field order exactly. Three String arguments and two Integer arguments sit
     * side by side, so swapping any of them still compiles.
     */
    public CloudVideoInfo(Long _id, String mediaCachePath, String startTime, String endTime, int duration, long cacheSize, Integer cacheStat, Integer m3u8ListCount, String completeTs) {
        this._id = _id;
        this.mediaCachePath = mediaCachePath;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.cacheSize = cacheSize;
        this.cacheStat = cacheStat;
        this.m3u8ListCount = m3u8ListCount;
        this.completeTs = completeTs;
    }

    public CloudVideoInfo() {
    }
}
