/*
 * Keeps an MQTT connection open from a background Android service, subscribed to one
 * "print/<code>" topic per known printer, and turns incoming status messages into local broadcasts
 * for screens that are showing, or into notifications otherwise. A start command loads the printer
 * list from the server, falling back to the copy saved in shared preferences. It then fetches
 * broker settings using the first printer's code, picks a server entry and builds a fresh client.
 * Add and remove commands arrive as further start intents and keep printItems, the saved JSON and
 * the topic subscriptions in step. Reconnection is done here rather than by the library: a lost
 * connection or a failed connect schedules a retry on the main-thread handler with a doubling,
 * jittered delay, and onDestroy sets a flag that stops any further retry.
 */
package com.zalvobex.elabel.server;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalvobex.elabel.ELApp;
import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.SharedPrefs;
import com.zalvobex.elabel.base.mvp.UserSessionImpl;
import com.zalvobex.elabel.bean.MQTTInfo;
import com.zalvobex.elabel.bean.PrintList;
import com.zalvobex.elabel.data.net.rx.RetryWithDelay;
import com.zalvobex.elabel.rx.RxSchedulers;
import com.zalvobex.elabel.server.http.response.BasicResponse;
import com.zalvobex.elabel.ui.main.ELabelMainActivity;
import com.zalvobex.elabel.ui.my.DeviceListActivity;
import com.zalvobex.elabel.ui.my.PrintRecordActivity;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.utils.NotificationHelper;
import com.zalvobex.elabel.utils.PrintCodeDao;

import info.mqtt.android.service.Ack;
import info.mqtt.android.service.MqttAndroidClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MyMQTTService extends Service {
    /**
     * Printers whose topics are subscribed, mirrored to preferences under printCodesKey by
     * savePrintItems. Topic names are derived from this list, so unsubscribeAll must run before
     * the list is cleared or the old topics can no longer be named.
     */
    private ArrayList<PrintList.ItemsBean> printItems;

    private MqttAndroidClient mqttClient;
    private UserSessionImpl session;
    /**
     * One Gson instance serves both the printer list and the font data stored in preferences.
     */
    private Gson jsonParser = new GsonBuilder().create();
    private MqttConnectOptions connectOptions;
    protected CompositeDisposable disposables;
    private NotificationHelper notificationHelper;
    private ActivityManager activityManager;

    /**
     * Default for the "type" extra, so an intent without that extra is handled as a start command.
     */
    private final int startAction = 0;
    private final String printCodesKey = "printCodes";
    /**
     * Topic plus payload of the previous message, used to drop an exact repeat; cleared on
     * reconnect and on destroy.
     */
    private String lastMessage = "";
    private MQTTInfo mqttInfo;//Mqtt初始配置信息
    /**
     * Broker entry chosen in initMqtt; createClientAndConnect returns early while it is null, so
     * retries before the first config arrives do nothing.
     */
    private MQTTInfo.ServerData serverData;

    /**
     * Holds both pending reconnect runnables and the delayed client re-creation;
     * removeCallbacksAndMessages(null) cancels all of them at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Backoff base, reset to 5000 by connectComplete, initMqtt, disconnectClient and a reconnect
     * that finds the client already connected; reconnect doubles it up to 120000.
     */
    private long retryDelay = 5000; // 初始延迟时间为5秒
    /**
     * Set first thing in onDestroy and checked by reconnect, scheduleReconnect and
     * createClientAndConnect, so no new client is built after teardown.
     */
    private boolean destroyed = false;

    // 添加重连状态标记
    private volatile boolean reconnectPending = false;

    /**
     * Type 0 reaches the start branch of onStartCommand, which calls startForeground as
     * startForegroundService requires on Android O and later.
     */
    public static void start(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, MyMQTTService.class).putExtra("type", 0));
        } else {
            context.startService(new Intent(context, MyMQTTService.class).putExtra("type", 0));
        }
    }

    /**
     * stopService does not deliver the intent to onStartCommand, so the type 3 extra is not read
     * there; cleanup happens in onDestroy.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, MyMQTTService.class).putExtra("type", 3));
    }

    /**
     * Type 1 refreshes the printer list and requests broker settings for this printer code.
     */
    public static void addCode(Context context, String printCode) {
        CommonUtils.logD("addCode: " + printCode);
        context.startService(new Intent(context, MyMQTTService.class)
                .putExtra("data", printCode)
                .putExtra("type", 1));
    }

    /**
     * Type 2 drops the printer from printItems and unsubscribes its topic.
     */
    public static void removeCode(Context context, String printCode) {
        CommonUtils.logD("removeCode: " + printCode);
        context.startService(new Intent(context, MyMQTTService.class)
                .putExtra("data", printCode)
                .putExtra("type", 2));
    }

    /**
     * Used for subscribe and unsubscribe calls alike, so its "subscribe" log lines also report
     * unsubscribe results.
     */
    private IMqttActionListener subscribeListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            CommonUtils.log("subscribe onSuccess: " + Arrays.toString(asyncActionToken.getTopics()));
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            CommonUtils.log("subscribe onFailure: " + Arrays.toString(asyncActionToken.getTopics()) + "exception: " + exception.getMessage());
        }
    };

    private MqttCallback mqttCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverUri) {
            CommonUtils.logD("connectComplete: " + serverUri + "   " + reconnect);
            // 重连成功时重置重试策略
            retryDelay = 5000;
            handler.removeCallbacksAndMessages(null);
            reconnectPending = false;
            if (reconnect) {
                lastMessage = "";
            }
            subscribeAll();
        }

        // 连接断开，需要进行重新连接
        @Override
        public void connectionLost(Throwable cause) {
            // Automatic reconnect is off in the connect options, so recovery depends on this
            // backoff schedule.
            CommonUtils.log("connectionLost: " + cause);
            scheduleReconnect();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            String text = message.toString();
            CommonUtils.log("label messageArrived: " + topic + "   message: " + message.getId() + "  " + text);
            // Only the single previous message is remembered, so the sequence A, B, A lets the
            // second A through.
            if (lastMessage.equals(topic + text)) {
                return;
            }
            lastMessage = topic + text;

            // A topic without a second segment carries no printer code.
            String[] topicArr = topic.split("/");
            if (topicArr.length < 2) return;

            String[] data = text.split("/");
            // Task messages need three parts and a locally known task; printer messages need two
            // parts; any other prefix is dropped.
            if (data[0].equals("t")) {
                // t 为打印任务状态 进行处理
                if (data.length < 3) return;
                boolean exists = PrintCodeDao.getInstance(getApplicationContext()).exists(data[1]);
                CommonUtils.log("订单号:" + data[1] + " 是否存在：" + exists);
                if (!exists) return;
            } else if (!data[0].equals("p") || data.length < 2) {
                // 既非 t 也非 p，或内容不完整，不处理
                return;
            }

            // 主题中的打印机编码
            final String code = topicArr[1];

            // 判断前后台
            if (isAppForeground(getApplicationContext())) {
                // With the app in the foreground and a matching screen showing, the state goes out
                // as a local broadcast and no notification is made. In the foreground with no
                // matching screen, control falls through to the notification path.
                if (data[0].equals("t")) {
                    if (ELabelMainActivity.isShowing || PrintRecordActivity.resumed) {
                        broadcastTaskState(code,data[1],CommonUtils.toInt(data[2]));
                        return;
                    }
                } else if (ELabelMainActivity.isShowing || DeviceListActivity.isShowing) {
                    broadcastPrintState(code, CommonUtils.toInt(data[1]));
                    return;
                }
            }

            // 处理后台消息
            // 检查通知权限
            if (!CommonUtils.hasNotificationPermission(getApplicationContext())) {
                CommonUtils.log("无通知权限");
                return;
            }
            // 创建通知内容
            String contentTitle = "打印机状态";
            String contentText = "";
            Intent intent = null;
            CommonUtils.log("label 发送通知");
            // Printer messages open the device list; task messages open the print record for this
            // printer code.
            if (data[0].equals("p")) {
                // 打印机订阅状态处理
                // 创建通知
                contentText = code + "状态：" + CommonUtils.getPrintStatusMsg(CommonUtils.toInt(data[1]));
                intent = new Intent(getBaseContext(), DeviceListActivity.class);
            } else {
                // 打印任务（订单）订阅状态通知
                contentTitle = "打印任务状态";
                // An empty or missing task name keeps the generic title.
                String name = PrintCodeDao.getInstance(getApplicationContext()).getTaskName(data[1]);
                if (!TextUtils.isEmpty(name)) {
                    contentTitle = "任务 [" + name + "] 打印结果";
                }
                contentText = code + "打印状态：" + data[2] + "(" + CommonUtils.getTaskStatusMsg(CommonUtils.toInt(data[2])) + ")";
                intent = new Intent(getBaseContext(), PrintRecordActivity.class);
                intent.putExtra("printCode", code);
            }
            // 发送通知
            notificationHelper.showNotification(intent, contentTitle, contentText, R.mipmap.icon_title_bar, true);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            CommonUtils.logD("deliveryComplete: " + token.toString());
        }
    };

    /**
     * True only when this package's process has IMPORTANCE_FOREGROUND; a null process list counts
     * as background. Needs activityManager, which initComponents sets in onCreate.
     */
    public boolean isAppForeground(Context context) {
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        if (runningProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * session must exist before requestFontFile, which uses its API service.
     */
    private void initComponents() {
        session = new UserSessionImpl();//请求处理返回类
        printItems = new ArrayList<>();
        disposables = new CompositeDisposable();
        notificationHelper = NotificationHelper.getInstance(getBaseContext());// 通知栏
        activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        requestFontFile();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtils.logD("label mqtt 服务启动");
        // Started together with this service and stopped again in onDestroy.
        JobHandleService.startHandleService(getBaseContext());
        initComponents();
    }

    /**
     * Order is ignored: equal sizes plus every new item found in the old list through equals means
     * unchanged.
     */
    private boolean isListChanged(List<PrintList.ItemsBean> newItems) {
        if (newItems.size() != printItems.size()) return true;

        for (PrintList.ItemsBean newItem : newItems) {
            boolean found = false;
            for (PrintList.ItemsBean oldItem : printItems) {
                if (newItem.equals(oldItem)) {
                    found = true;
                    break;
                }
            }
            if (!found) return true;
        }
        return false;
    }

    /**
     * A missing key gives an empty list; the parameterized TypeToken lets Gson build ItemsBean
     * elements despite generic erasure.
     */
    private ArrayList<PrintList.ItemsBean> loadLocalPrintItems() {
        String json = SharedPrefs.getInstance().getString(printCodesKey);
        if (json == null) return new ArrayList<>();

        Type type = TypeToken.getParameterized(List.class, PrintList.ItemsBean.class).getType();
        return jsonParser.fromJson(json, type);
    }

    /**
     * Skipped when logged out; asks for one page, skip 0 and count 50.
     */
    private void requestPrintList() {
        if (!session.isLoggedIn()) return;

        CommonUtils.log("label request list");
        Map<String, Object> form = new HashMap<>();
        form.put("skip", 0);
        form.put("count", 50);

        subscribeRequest(
                session.getApiService().getDevices(form),
                (Consumer<BasicResponse>) this::onPrintListResponse,
                (Consumer<Throwable>) this::onPrintListError
        );
    }

    /**
     * Null data falls back to the saved list. On a change, the old topics are unsubscribed before
     * clearing; subscribeAll does nothing until a client connects, and connectComplete subscribes
     * then. The config request runs whether or not the list changed.
     */
    private void onPrintListResponse(BasicResponse response) {
        PrintList printList = (PrintList) response.getData();
        List<PrintList.ItemsBean> newItems = printList == null ? loadLocalPrintItems() : printList.items;

        if (isListChanged(newItems)) {
            unsubscribeAll();
            printItems.clear();
            printItems.addAll(newItems);
            savePrintItems();
            subscribeAll();
        }
        requestMqttConfig();
    }

    /**
     * Same as the success path but without saving, because the list came from preferences.
     */
    private void onPrintListError(Throwable throwable) {
        List<PrintList.ItemsBean> localItems = loadLocalPrintItems();
        if (isListChanged(localItems)) {
            unsubscribeAll();
            printItems.clear();
            printItems.addAll(loadLocalPrintItems());
            subscribeAll();
        }
        requestMqttConfig();
    }

    /**
     * Runs once: a cached mqttInfo or an empty printer list ends it, since the first printer's
     * code is sent. The signature is computed from the current timestamp string.
     */
    private void requestMqttConfig() {
        CommonUtils.logD("label init config: " + mqttInfo);
        if (mqttInfo != null || printItems.isEmpty()) return;

        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = CommonUtils.getSign(timestamp + "&SIGN_SECRET");

        FormBody formBody = new FormBody.Builder()
                .add("printer_code", printItems.get(0).printCode)
                .add("sign", sign)
                .add("time_stamp", timestamp)
                .add("app_type", "android")
                .build();

        subscribeRequest(
                session.getApiService().getMQTTConfig(formBody),
                (Consumer<MQTTInfo>) this::onMqttConfigLoaded,
                (Consumer<Throwable>) MyMQTTService::onMqttConfigError
        );
    }

    /**
     * Caching the info keeps requestMqttConfig and onSingleConfigResponse from initializing again.
     */
    private void onMqttConfigLoaded(MQTTInfo info) {
        mqttInfo = info;
        initMqtt(info);
    }

    private static void onMqttConfigError(Throwable throwable) {
        CommonUtils.log("get mqttInfo error:" + throwable.getMessage());
    }

    /**
     * Drops any existing client first. Prefers the entry with server_type 1 and otherwise uses the
     * first one, so return_data must not be empty.
     */
    private void initMqtt(MQTTInfo mqttInfo) {
        CommonUtils.logD("label initMQTT: " + mqttInfo);
        disconnectClient();

        List<MQTTInfo.ServerData> serverDatas = mqttInfo.return_data;
        MQTTInfo.ServerData serverData = serverDatas.get(0);
        for (MQTTInfo.ServerData sd : serverDatas) {
            if (sd.server_type == 1) {
                serverData = sd;
                break;
            }
        }
        this.serverData = serverData;
        retryDelay = 5000;  // 重置延迟时间
        // 连接
        connectOptions = new MqttConnectOptions();
        // 自动重连关闭
        connectOptions.setAutomaticReconnect(false);
        //不清除会话
        connectOptions.setCleanSession(false);
        //设置超时时间，单位为秒
        connectOptions.setConnectionTimeout(10);
        //心跳时间单位为秒 根据自己的情况调整心跳时间
        connectOptions.setKeepAliveInterval(45 + new Random().nextInt(16));

        connectOptions.setUserName(serverData.userName);
        connectOptions.setPassword(serverData.password.toCharArray());
        // 设置重连标记
        reconnectPending = true;
        createClientAndConnect();
    }

    /**
     * Replaces the list without touching subscriptions; the topic for a newly added printer is
     * subscribed on the single-config path. Null data leaves everything unchanged.
     */
    private void onRefreshResponse(BasicResponse response) {
        PrintList printList = (PrintList) response.getData();
        if (printList == null) return;

        List<PrintList.ItemsBean> newItems = printList.items;
        if (isListChanged(newItems)) {
            printItems.clear();
            printItems.addAll(newItems);
            savePrintItems();
        }
    }

    /**
     * Appends the code so it is still saved when the list cannot be fetched.
     */
    private void onRefreshError(String code, Throwable throwable) {
        PrintList.ItemsBean itemsBean = new PrintList.ItemsBean(code);
        printItems.add(itemsBean);
        savePrintItems();
    }

    /**
     * With no earlier config this one starts the connection, which subscribes every topic on
     * connect; otherwise only the new printer's topic is added.
     */
    private void onSingleConfigResponse(String code, MQTTInfo mqttInfo) {
        CommonUtils.log("label requestConfigSingle ok:" + mqttInfo);
        if (this.mqttInfo == null) {
            this.mqttInfo = mqttInfo;
            initMqtt(mqttInfo);
        } else {
            subscribeSingle(code);
        }
    }

    /**
     * Still tries to subscribe on the current client, which does nothing unless it is connected.
     */
    private void onSingleConfigError(String code, Throwable throwable) {
        CommonUtils.log("requestConfigSingle error:" + throwable.getMessage());
        subscribeSingle(code);
    }

    private void onFontFileResponse(BasicResponse response) {
        CommonUtils.log("fontFile: " + response);
        // The response data is cast to a list of strings without a check.
        saveFontData((List<String>) response.getData());
    }

    private static void onFontFileError(Throwable throwable) {
        CommonUtils.log("fontFile error: " + throwable);
    }

    /**
     * Runs from the handler. It skips when already connected, otherwise builds a new client and
     * doubles the base, e.g. 5000, 10000, 20000 up to 120000.
     */
    private void reconnect() {
        if (destroyed) {
            return;
        }
        // 重连前检查是否已经连接
        if (mqttClient != null && mqttClient.isConnected()) {
            CommonUtils.logD("重试前检测到已连接，跳过");
            retryDelay = 5000;
            return;
        }

        CommonUtils.logD("执行连接重试");
        reconnectPending = true;
        createClientAndConnect();
        retryDelay = Math.min(retryDelay * 2, 120000);
    }

    /**
     * State goes out as an ItemsBean under the "data" extra on the print-state action.
     */
    private void broadcastPrintState(String code, int state) {
        PrintList.ItemsBean itemsBean = new PrintList.ItemsBean(code);
        itemsBean.printCode = code;
        itemsBean.printStatus = state;
        itemsBean.statusMsg = CommonUtils.getPrintStatusMsg(state);
        Intent intent = new Intent("com.zalvobex.elabel.print.state");
        intent.putExtra("data",itemsBean);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * printStatus carries the task state here and remark carries the task code.
     */
    private void broadcastTaskState(String code, String taskCode,int state) {
        PrintList.ItemsBean itemsBean = new PrintList.ItemsBean(code);
        itemsBean.printCode = code;
        itemsBean.printStatus = state;
        itemsBean.remark = taskCode;
        Intent intent = new Intent("com.zalvobex.elabel.task.state");
        intent.putExtra("data",itemsBean);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Same request as requestPrintList, but the handlers only update and save the list.
     */
    private void refreshList(String code) {
        CommonUtils.log("label refresh list");
        if (!session.isLoggedIn()) return;

        Map<String, Object> form = new HashMap<>();
        form.put("skip", 0);
        form.put("count", 50);

        subscribeRequest(
                session.getApiService().getDevices(form),
                (Consumer<BasicResponse>) this::onRefreshResponse,
                (Consumer<Throwable>) throwable -> onRefreshError(code, throwable)
        );
    }

    /**
     * Pending handler work is cancelled first so no retry or delayed re-creation fires afterwards.
     * Topics are unsubscribed while still connected, errors are ignored, and the field always ends
     * up null.
     */
    private void disconnectClient() {
        handler.removeCallbacksAndMessages(null);
        retryDelay = 5000;  // 重置延迟时间
        try {
            if (mqttClient != null) {
                if (mqttClient.isConnected()) {
                    unsubscribeAll();
                    mqttClient.disconnect(0);
                }
                mqttClient.close();
            }
        } catch (Exception ignored) {
        }
        mqttClient = null;
    }

    /**
     * Signed like requestMqttConfig but for the given code, and sent even when broker settings are
     * already cached.
     */
    private void requestSingleConfig(String code) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String sign = CommonUtils.getSign(timestamp + "&SIGN_SECRET");

        FormBody formBody = new FormBody.Builder()
                .add("printer_code", code)
                .add("sign", sign)
                .add("time_stamp", timestamp)
                .add("app_type", "android")
                .build();

        subscribeRequest(
                session.getApiService().getMQTTConfig(formBody),
                (Consumer<MQTTInfo>) mqttInfo -> onSingleConfigResponse(code, mqttInfo),
                (Consumer<Throwable>) throwable -> onSingleConfigError(code, throwable)
        );
    }

    private void requestFontFile() {
        subscribeRequest(
                session.getApiService().getFontFile(),
                (Consumer<BasicResponse>) this::onFontFileResponse,
                (Consumer<Throwable>) MyMQTTService::onFontFileError
        );
    }

    /**
     * Passes a completion action that does nothing.
     */
    private void subscribeRequest(Observable observable,
                                  Consumer onNext,
                                  Consumer onError) {
        subscribeWithRetry(observable, onNext, onError, () -> {
        });
    }

    /**
     * The error branch re-emits the same error, so failures still reach retryWhen and then
     * onError. Each subscription goes into disposables, which onDestroy clears so no callback runs
     * after teardown.
     */
    private void subscribeWithRetry(Observable observable,
                                    Consumer onNext,
                                    Consumer onError,
                                    Action onComplete) {
        Disposable disposable = observable
                .onErrorResumeNext(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable throwable) {
                        return Observable.error(throwable);
                    }
                })
                .compose(RxSchedulers.getInstance().getSchedulerTransformer())
                .retryWhen(new RetryWithDelay(2, 3000))
                .subscribe(onNext, onError, onComplete);

        disposables.add(disposable);
    }

    /**
     * Does nothing unless there are items and the client is connected. Example: items A1 and B2
     * give topics print/A1 and print/B2 with QoS 0 and 0.
     */
    public void subscribeAll() {
        if (printItems.isEmpty() || mqttClient == null ||
                !mqttClient.isConnected()) {
            return;
        }
        String[] topics = new String[printItems.size()];
        int[] qos = new int[printItems.size()];
        int i = 0;
        for (PrintList.ItemsBean item : printItems) {
            topics[i] = "print/" + item.printCode;
            qos[i++] = 0;
        }
        CommonUtils.logD("subscribeAll: " + Arrays.toString(topics));
        mqttClient.subscribe(topics, qos, null, subscribeListener);
    }

    public void subscribeSingle(String code) {
        if (mqttClient == null || !mqttClient.isConnected()) {
            return;
        }
        String topic = "print/" + code;
        CommonUtils.logD("subscribeSingle: " + topic);
        mqttClient.subscribe(topic, 0, null, subscribeListener);
    }

    /**
     * Builds the same topic names as subscribeAll, so it must run while printItems still holds the
     * old codes.
     */
    public void unsubscribeAll() {
        if (printItems.isEmpty() || mqttClient == null ||
                !mqttClient.isConnected()) {
            return;
        }
        String[] topics = new String[printItems.size()];
        for (int i = 0; i < printItems.size(); i++) {
            topics[i] = "print/" + printItems.get(i).printCode;
        }
        CommonUtils.logD("unSubscribeAll: " + Arrays.toString(topics));
        mqttClient.unsubscribe(topics, null, subscribeListener);
    }

    public void unsubscribeSingle(String code) {
        if (mqttClient == null || !mqttClient.isConnected()) {
            return;
        }
        String topic = "print/" + code;
        CommonUtils.logD("unSubscribeSingle: " + topic);
        mqttClient.unsubscribe(topic, null, subscribeListener);
    }

    // 连接mqtt
    private void connectClient() {
        // A failure schedules a retry only if reconnectPending was set, and clears the flag so the
        // same attempt cannot schedule a second one.
        mqttClient.connect(connectOptions, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                CommonUtils.logD("mqtt 连接成功");
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                CommonUtils.log("mqtt 连接失败:" + exception.getMessage());
                // 连接失败时，只有重连标记为true才继续
                if (reconnectPending) {
                    reconnectPending = false;
                    scheduleReconnect();
                } else {
                    // 库内部重连时，不主动重连
                    CommonUtils.logD("库内部重连失败，等待库继续重试");
                }
            }
        });
    }

    // 创建Mqtt实例并连接
    private void createClientAndConnect() {
        // Two phases: if a client exists, it is torn down, set to null and this method is posted
        // again after 2000 ms; the second call finds null and builds the new client.
        if (destroyed || serverData == null) return;
        try {
            // 1. 先完全清理已有的实例
            if (mqttClient != null) {
                try {
                    mqttClient.disconnect(0);
                    mqttClient.close();
                } catch (Throwable ignore) {
                }
                mqttClient = null;
                // 短暂等待资源释放后再创建，不阻塞主线程
                handler.postDelayed(this::createClientAndConnect, 2000);
                return;
            }
            // 2. 创建全新的实例
            String phone = SharedPrefs.getInstance().getString("phoneNumber");
            // The client id is built from the saved phone number parsed as a long, plus a fixed
            // offset and the app's suffix.
            long androidId = CommonUtils.toLong(phone) + 310546952782L;
            //mqtt连接完整服务器地址格式 IP地址 +端口号
            String serveUri = "tcp://" + serverData.serverIp + ":" + serverData.port;
            //mqtt连接客户端id 唯一，防止踢链断开
            String clientId = "ae_"+androidId + ELApp.clientIdSuffix;
            CommonUtils.logD("mqtt serverUri:" + serveUri + " id:" + clientId);
            mqttClient = new MqttAndroidClient(getApplicationContext(), serveUri, clientId, Ack.AUTO_ACK);
            mqttClient.setCallback(mqttCallback);
            connectClient();
        } catch (Throwable e) {
            CommonUtils.log("createClientAndConnect 异常: " + e.getMessage());
        }

    }

    /**
     * Returns the first item whose printCode matches, or null if none matches.
     */
    private PrintList.ItemsBean findPrintItem(String code) {
        for (PrintList.ItemsBean item : printItems) {
            if (item.printCode.equals(code)) {
                return item;
            }
        }
        return null;
    }

    private void scheduleReconnect() {
        // Clearing all handler work first keeps at most one retry pending.
        handler.removeCallbacksAndMessages(null);
        if (destroyed) {
            return;
        }
        // Jitter is 10 to 30 percent of the base, so a base of 5000 gives a delay between 5500 and
        // 6500 ms.
        long jitter = (long) (retryDelay * (0.1 + Math.random() * 0.2));
        long delay = retryDelay + jitter;

        CommonUtils.logD("将在 " + delay + "ms 后重试连接，当前退避基数: " + retryDelay + "ms");
        handler.postDelayed(this::reconnect, delay);
    }

    /**
     * Overwrites the saved list with the whole current printItems.
     */
    private void savePrintItems() {
        String json = jsonParser.toJson(printItems);
        SharedPrefs.getInstance().putString(printCodesKey, json);
    }

    private void saveFontData(List<String> newData) {
        String fontDataKey = "fontData";
        SharedPrefs preferences = SharedPrefs.getInstance();
        String oldData = preferences.getString(fontDataKey);
        String newDataStr = jsonParser.toJson(newData);
        // Writes only when the stored value is empty or differs from the new JSON.
        if (TextUtils.isEmpty(oldData) || !oldData.equals(newDataStr)) {
            preferences.putString(fontDataKey, newDataStr);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as delivered on a sticky restart, runs no branch and just returns
        // START_STICKY.
        if (intent != null) {
            int action = intent.getIntExtra("type", startAction);
            CommonUtils.logD("label onStartCommand: " + action);
            switch (action) {
                case startAction:
                    // 启动服务
                    startForeground(100000, notificationHelper.getForegroundBuilder(new Intent(getBaseContext(), ELabelMainActivity.class)).build());
                    // startForeground satisfies the startForegroundService requirement, and
                    // stopForeground(true) then removes the notification at once.
                    stopForeground(true);
                    // Only an empty list triggers a fetch, so repeated start commands do not
                    // request it again.
                    if (printItems.isEmpty()) {
                        requestPrintList();
                    }
                    break;
                // Refresh and single config run in parallel; each handles its own success or
                // failure.
                case 1:
                    String code = intent.getStringExtra("data");
                    // 刷新列表 保存当前打印机
                    refreshList(code);
                    // 请求MQTT初始化配置
                    requestSingleConfig(code);
                    break;
                case 2:
                    String removedCode = intent.getStringExtra("data");
                    PrintList.ItemsBean itemsBean = findPrintItem(removedCode);
                    // An unknown code leaves the list, subscriptions and saved data untouched.
                    if (itemsBean != null) {
                        printItems.remove(itemsBean);
                        unsubscribeSingle(removedCode);
                        savePrintItems();
                    }
                    break;
                default:
                    // Unknown types stop the service and return the superclass result instead of
                    // START_STICKY.
                    stopSelf();
                    return super.onStartCommand(intent, flags, startId);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Set first so callbacks racing with teardown cannot schedule or build another client.
        destroyed = true;
        // 后台持久化打印任务
        JobHandleService.stopHandleService(getBaseContext());
        // 重置订阅消息
        lastMessage = "";
        if (disposables != null) {
            disposables.clear();
        }
        disconnectClient();

        if (notificationHelper != null) {
            notificationHelper.cancelAll();
            notificationHelper.release();
        }

        super.onDestroy();
        CommonUtils.logD("label mqtt 服务停止");
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        CommonUtils.logD("MyMQTTService onTimeout: " + startId + "  " + fgsType);
        stopForeground(true);
        stopSelfResult(startId);
    }
}
