/*
 * Runs a two-step app update. A first dialog shows the server version beside the installed version
 * name. Its download button opens a progress dialog and starts a worker thread that streams the
 * package from AppUtils.updateApkUrl into the app's private files directory. The worker never
 * touches views: it stores a percentage in downloadProgress and posts PROGRESS, INSTALL or FAIL
 * messages to messageHandler, which updates the bar, dismisses progressDialog, and then either
 * launches the installer or shows a toast. The cancel button sets cancelled, which the worker
 * checks after each chunk.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.Base.BaseApplication;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.utils.AppInfo;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * <b>功能描述:app更新对话框类</b><br><br>
 */
public class AppUpdateDialog {

    /**上下文*/
    private Context context;
    /**弹出更新对话框*/
    private Dialog updateDialog;
    /**弹出下载进度对话框*/
    private Dialog progressDialog;

    private TextView titleView;

    /**
     * Taken from the inflated progress layout; the handler feeds it downloadProgress, a value from
     * 0 to 100.
     */
    private ProgressBar progressBar;

    /**提示用户更新软件版本*/
    private String updateMessage = "软件有更新，亲快下载把";

    /**远程包服务器地址*/
    private String serverUrl = AppUtils.updateApkUrl;

    /**
     * Shared between threads: the download worker writes it before each PROGRESS message, and the
     * handler reads it when that message arrives.
     */
    private int downloadProgress;

    /**
     * Set by the progress dialog's cancel button and never cleared in this class, so after one
     * cancel, a later download through the same instance stops after its first chunk.
     */
    private boolean cancelled = false;

    /**
     * Evaluated once per instance from the application context, with a trailing slash so file
     * names can be appended directly.
     */
    private final String appDirPath = BaseApplication.getAppContext().getFilesDir() + "/";

    /**
     * One fixed file name, so each download overwrites the previous package.
     */
    private final String apkFilePath = appDirPath + "UpApp.apk";

    /**下载进度更新*/
    private static final int PROGRESS_MESSAGE = 1;
    /**安装app*/
    private static final int INSTALL_MESSAGE = 2;
    /**下载失败*/
    private static final int FAIL_MESSAGE = 3;

    private Thread downloadThread;

    public AppUpdateDialog(Context context){
        this.context = context;
    }

    /**
     * 函数功能说明  显示更新弹出框
     * @param version
     * @param versionCode
     * @param hasUpdate
     */
    public void showUpdateDialog(String version,String versionCode,boolean hasUpdate){
        buildUpdateDialog(version,versionCode,hasUpdate);
    }

    /**
     * <b>方法名：</b>：buildUpdateDialog<br>
     * <b>功能描述:构造软件版本更新对话框</b><br>
     * <br>
     * <b>参数表</b><br>
     * @param serverVersion
     * @param versionCode
     * @param hasUpdate
     */

    private void buildUpdateDialog(String serverVersion,String versionCode,final boolean hasUpdate){

        //创建构造器
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog);
        builder.setTitle("版本更新");
        builder.setMessage("新版本： v"+serverVersion + "\n" + "当前版本： v"+AppInfo.getVersionName(BaseApplication.getAppContext()));
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // hasUpdate is captured from the caller, so when there is no update the download
                // button only shows an up-to-date toast and nothing is fetched.
                if (hasUpdate){
                    showDownloadProgress();
                }else{
                    ToastUtil.show("当前版本已是最新版");
                }

            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is not kept in a field; each button dismisses it through the DialogInterface
        // it receives.
        builder.create();
        builder.show();
    }

    /**
     * 消息传递对象
     */
    private Handler messageHandler = new Handler(){
        // The Handler was built without a Looper argument, so it runs on the Looper that was
        // current when this object was constructed. Creating AppUpdateDialog on the main thread is
        // what lets these view calls run.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PROGRESS_MESSAGE:
                    progressBar.setProgress(downloadProgress);
                    break;
                case INSTALL_MESSAGE:
                    // Reached once the stream reports end of data; the progress dialog is closed
                    // before the installer is launched.
                    progressDialog.dismiss();
                    installApk();
                    break;
                case FAIL_MESSAGE:
                    // Posted from either catch block in the worker; any partly written file stays
                    // on disk.
                    progressDialog.dismiss();
                    ToastUtil.show("网络异常，加载失败");
                    break;
                default:
                    break;
            }
        }
    };

    private Runnable downloadRunnable = new Runnable() {

        @Override
        public void run() {

            try{
                URL url = new URL(serverUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                //获取文件大小
                int fileSize = connection.getContentLength();

                InputStream inputStream = connection.getInputStream();
                File dirFile = new File(appDirPath);
                if (!dirFile.exists()){
                    dirFile.mkdir();
                }

                File downloadFile = new File(apkFilePath);

                // Opening without append truncates any earlier package at this path before new
                // bytes arrive.
                FileOutputStream outputStream = new FileOutputStream(apkFilePath);
                // Only this app writes here; the installer, another app, may read the file.
                downloadFile.setReadable(true, false);

                // Reads 1 KiB at a time, and every read posts one progress message.
                byte[] buffer = new byte[1024];
                int length = 0;
                int downedLength = 0;
                while(true){
                    length = inputStream.read(buffer);
                    downedLength += length;
                    //更新进度条
                    downloadProgress = (int)(((float)downedLength / fileSize) * 100);
                    messageHandler.sendEmptyMessage(PROGRESS_MESSAGE);
                    // InputStream.read returns -1 at end of stream. That final pass posts one more
                    // progress message and then INSTALL, so the install starts only after the
                    // whole stream has been read.
                    if (length <= 0) {
                        //下载完成
                        messageHandler.sendEmptyMessage(INSTALL_MESSAGE);
                        break;
                    }
                    //写入文件
                    outputStream.write(buffer, 0, length);
                    // Checked after the chunk is written, so a cancel leaves a partial file and
                    // posts neither INSTALL nor FAIL.
                    if (cancelled) {
                        break;
                    }
                }

                //关闭文件输出流
                outputStream.close();
                //关闭输入流
                inputStream.close();

            }catch(MalformedURLException e){
                e.printStackTrace();
                messageHandler.sendEmptyMessage(FAIL_MESSAGE);
            }catch(IOException e){
                e.printStackTrace();
                messageHandler.sendEmptyMessage(FAIL_MESSAGE);
            }


        }
    };

    /**
     * <b>方法名：</b>：showDownloadProgress<br>
     * <b>功能描述:显示软件下载对话框</b><br>
     * <br>
     * <b>参数表</b><br>
     */
    private void showDownloadProgress(){
        // 创建软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.dialog);
        builder.setTitle("软件版本更新");
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress, null);
        TextView localVersionText = v.findViewById(R.id.local_versonname);
        TextView serverVersionText = v.findViewById(R.id.service_versonname);
        // Assigned before the worker starts so the first PROGRESS message finds a bar.
        progressBar = v.findViewById(R.id.progress);
        localVersionText.setText(AppInfo.getVersionName(BaseApplication.getAppContext()));
        // AppInfo.serverVersionName may be null; the text view then keeps the text from the
        // layout.
        if(AppInfo.serverVersionName!=null){
            serverVersionText.setText("V"+AppInfo.serverVersionName);
        }
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 设置取消状态
                dialog.dismiss();
                // Only flags the worker; the thread is not interrupted and exits at its next loop
                // check.
                cancelled = true;
            }
        });
        // Kept in a field so the handler can dismiss it on INSTALL or FAIL.
        progressDialog = builder.create();
        progressDialog.show();
        //下载文件
        startDownloadThread();
    }

    /**
     * <b>方法名：</b>：startDownloadThread<br>
     * <b>功能描述:开启下载线程</b><br>
     * <br>
     * <b>参数表</b><br>
     */
    private void startDownloadThread() {
        downloadThread = new Thread(downloadRunnable);
        downloadThread.start();
    }

    /**
     * 安装APP
     */
    private void installApk() {
        File apkfile = new File(apkFilePath);
        // A missing file ends silently, with no message to the user.
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

}
