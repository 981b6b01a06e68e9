/*
 * Privacy consent gate shown before BaseSplashActivity. onCreate counts launches, may request
 * permissions, and reads "login" from the privacy preferences. A stored "2" means consent was
 * given earlier, so the controls are locked and the splash opens after 2 seconds. Otherwise the
 * button opens a dialog showing the agreement text from assets. Consent is given by checking the
 * checkbox, which stores "2" and opens the splash after 300 ms, or by the dialog's tv_cancle
 * button, which stores "2" and checks the box. The dialog's tv_discancle button restarts this
 * activity.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.other.sdk.R;
import com.galbeTec.BaseSplashActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fields are shared between onCreate, showCustomDialog and ButtonListener; btnOne, btnTwo,
 * dialog and inflate are set only once showCustomDialog has run, and ButtonListener relies on that
 * order.
 */
public class PrivacyPolicyActivity extends SplashBaseActivity {
    public Button btn_click;
    public Button btnOne,btnTwo;
    public Button lookdoc;
    public CheckBox checkbox;
    public View inflate;
    public int widthPixels;
    public int heightPixels;
    public Intent restartIntent,btnB;
    public Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate calls initViews and initVariables before setContentView below,
        // so those hooks must not look up views from this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbk_action_details_dialog);
        // Permissions are requested at runtime only on API 23 and later; onCreate ignores the
        // returned value and continues at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission1();
        }
        SharedPreferences countPreferences=getSharedPreferences("count",MODE_PRIVATE);
        //存入数据
        int count = countPreferences.getInt("count",0);
        // Launch counter, read with default 0 and written back plus one, so the first run stores 1
        // and the third stores 3; commit writes synchronously before onCreate continues.
        SharedPreferences.Editor countEditor = countPreferences.edit();
        count ++ ;
        countEditor.putInt("count",count);
        countEditor.commit();

        SharedPreferences privacyPreferences=getSharedPreferences("VIVOKZYXPrivacydata",MODE_PRIVATE);
        SharedPreferences.Editor privacyEditor=privacyPreferences.edit();//获取编辑器
        String login=getSharedPreferences("VIVOKZYXPrivacydata",MODE_PRIVATE).getString("login", null);
        // "1" is written only when the key is absent, so a stored "2" is not replaced here; any
        // value other than "2" takes the unconsented path below.
        if(login==null){
            privacyEditor.putString("login", "1");
            privacyEditor.commit();//提交修改
        }
        SharedPreferences privacyData= getSharedPreferences("VIVOKZYXPrivacydata",MODE_PRIVATE);
        // lookdoc and btn_click are the same button1 view: its label follows the checkbox state,
        // and its click opens the agreement dialog.
        lookdoc = (Button) findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.button1);
        checkbox = (CheckBox) findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.checkBox1);
        String loginState=privacyData.getString("login", "");
        // Consent already stored: the controls are locked, no listeners are attached, and
        // goToSplash3 opens the splash after 2000 ms.
        if(loginState.equals("2")){
            checkbox.setChecked(true);
            checkbox.setEnabled(false);
            lookdoc.setEnabled(false);
            lookdoc.setText("进入游戏中......");

            goToSplash3();//进入游戏

        }else{
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Checking the box counts as consent: "2" is committed before goToSplash2
                    // starts its 300 ms timer, so the next launch takes the consented path even if
                    // this one closes during the delay; disabling the button keeps the dialog from
                    // opening meanwhile.
                    if (isChecked) {
                        lookdoc.setEnabled(false);
                        lookdoc.setText("进入游戏");
                        SharedPreferences.Editor editorCheck = getSharedPreferences("VIVOKZYXPrivacydata",
                                MODE_PRIVATE).edit();
                        editorCheck.putString("login", "2");
                        editorCheck.commit();//提交修改
                        goToSplash2();//进入游戏
                    } else {
                        // Unchecking re-enables the button, but it does not cancel a timer already
                        // started by an earlier check.
                        lookdoc.setEnabled(true);
                        lookdoc.setText("阅读协议");
                    }
                }
            });
            btn_click =(Button)findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.button1);
            btn_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    showCustomDialog();
                }
            });
        }
    }

    /**
     * 自定义弹窗
     */
    private void showCustomDialog() {
        // initAssets returns null if yszc.txt cannot be opened; otherwise every line of the text
        // ends with a newline.
        String content = initAssets("yszc.txt");//读取assets里的yszc.txt用户协议
        inflate = LayoutInflater.from(this).inflate(R.layout.bbk_activity_card, null);
        TextView tv_title = (TextView) inflate.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.tv_title);
        tv_title.setText("用户使用协议及隐私政策");
        TextView tv_content = (TextView) inflate.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.tv_content);
        tv_content.setText(content);
        dialog = new AlertDialog.Builder(this)
                .setView(inflate).show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog takes 90 percent of each display side, truncated to int: a 1080x1920 display
        // gives 972x1728.
        widthPixels = (int)(dm.widthPixels * 0.9);
        heightPixels = (int)(dm.heightPixels * 0.9);
        p.width = widthPixels; // 新宽度
        p.height = heightPixels; // 新高度
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed while the dialog shows, so back does not close it;
                // other keys return false and get default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("Privacy-Key==>", "KEYCODE_BACK");
                    return true;
                }else {
                    Log.e("Privacy-Key==>", "NOT_KEYCODE_BACK");
                    return false;
                }
            }
        });
        btnOne = (Button) inflate.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.tv_discancle);
        btnTwo = (Button) inflate.findViewById(com.fengwan.KitchenStoryhd.vivo.R.id.tv_cancle);
        btnOne.setOnClickListener(new ButtonListener());
        btnTwo.setOnClickListener(new ButtonListener());
    }


    /**
     * Required by SplashBaseActivity, which calls both hooks from onCreate; they are empty because
     * all setup happens in onCreate after super.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initVariables() {

    }
    //定义一个实现监听的类    实现OnClickListener接口
    private class ButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // tv_discancle restarts this activity from scratch and finishes the current one, which
            // closes the dialog. tv_cancle stores "2", checks the box and closes the dialog. If the
            // box was unchecked, that fires the checkbox listener, which calls goToSplash2.
            int id = v.getId();
            if (id == com.fengwan.KitchenStoryhd.vivo.R.id.tv_discancle) {
                checkbox.setChecked(false);
                restartIntent =new Intent(PrivacyPolicyActivity.this, PrivacyPolicyActivity.class);
                startActivity(restartIntent);
                finish();
            } else if (id == com.fengwan.KitchenStoryhd.vivo.R.id.tv_cancle) {
                SharedPreferences.Editor privacyEditor=getSharedPreferences("VIVOKZYXPrivacydata",MODE_PRIVATE).edit();
                privacyEditor.putString("login", "2");
                privacyEditor.commit();//提交修改
                checkbox.setChecked(true);
                checkbox.setEnabled(false);
                btnOne.setEnabled(false);
                dialog.dismiss();
            }
        }
    }


    /**
     * Launch到GoToSplash.
     * 直接去splash界面
     */
    public void goToSplash2() {
        // Waits 300 ms, then finishes and starts BaseSplashActivity from the Timer's background
        // thread, and ends that thread.
        Log.e("PrivacyPolicyActivity","apple-goToSplash");
        Intent it = new Intent(this,BaseSplashActivity.class);
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.e("PrivacyPolicyActivity","apple-finish");
                PrivacyPolicyActivity.this.finish();
                startActivity(it);
                timer.cancel();
            }
        };
        timer.schedule(task, 300);
    }

    /**
     * Same sequence as goToSplash2 but with a 2000 ms delay, used when consent was stored on an
     * earlier launch; finish and startActivity run on the Timer thread, and timer.cancel ends that
     * thread after the single run.
     */
    public void goToSplash3() {
        Log.e("PrivacyPolicyActivity","apple-goToSplash3");
        Intent it = new Intent(this,BaseSplashActivity.class);
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Log.e("PrivacyPolicyActivity","apple-finish3");
                PrivacyPolicyActivity.this.finish();
                startActivity(it);
                timer.cancel();
            }
        };
        timer.schedule(task, 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown runs once for every key; for back the method then returns false, and for
        // any other key super runs a second time and that result is returned.
        super.onKeyDown(keyCode, event);
        return keyCode==KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
    }

    // 读取Assets下面的文件
    public String initAssets(String file) {
        String res = null;
        try {
            InputStream in = getAssets().open(file);
            res = getString(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }
    /**
     * 流转字符串
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            // readLine strips each line ending and a newline is appended, so "a\r\nb" becomes
            // "a\nb\n"; an empty stream gives an empty string.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    /**
     *申请权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public Boolean checkPermission1() {
        // Starts true and becomes false if either storage permission is missing; the location
        // permissions are not checked but are requested together with storage.
        Boolean isGranted = true;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }
            if (this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
            }



            Log.i("cbs", "isGranted == " + isGranted);
            if (!isGranted) {
                // requestPermissions returns at once and the user's answer arrives later under
                // request code 102, so the value returned below reflects only the state before the
                // request.
                this.requestPermissions(
                        new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,

                        },
                        102);
            }
        }
        return isGranted;
    }
}
