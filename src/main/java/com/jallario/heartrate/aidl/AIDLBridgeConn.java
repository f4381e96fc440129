/*
 * Keeps one binding to a remote service and forwards login, user-management and timely-data calls
 * to it over AIDL. Creating the instance binds at once, but the binder arrives later in
 * onServiceConnected, so any call made before then returns false. A death link triggers a rebind
 * when the remote process dies, while a plain disconnect only clears the reference. Each
 * forwarding method retries once when the first call returns false, and returns false on a
 * RemoteException.
 */
package com.jallario.heartrate.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.aidl.server.IHealthMeAidl;
import com.jallario.heartrate.aidl.server.TimelyData;
import com.jallario.heartrate.config.Preferences;

public class AIDLBridgeConn implements ServiceConnection, IBinder.DeathRecipient {
    private static AIDLBridgeConn mInstance;
    private final String healthMeAction="com.jallario.heartrate.aidl.server.HealthMeService";
    private final String healthMeServerPkg="com.njzx.shbmoniservice";
    private Context context;
    /**
     * Operation codes passed as opCode to userManage.
     */
    public static final int OP_CODE_ADD=0;
    public static final int OP_CODE_UPDATE=1;
    public static final int OP_CODE_DEL=2;
    /**
     * Null until onServiceConnected, and null again after a disconnect or binder death; every
     * forwarding method checks it before calling.
     */
    private IHealthMeAidl mService=null;

    public AIDLBridgeConn(){
        this.context= GlobleApplication.context;
        bind();
    }

    public static AIDLBridgeConn newInstance(){
        if(mInstance==null){
            mInstance=new AIDLBridgeConn();
        }
        return mInstance;
    }

    private void bind(){
        Intent intent=new Intent();
        intent.setAction(healthMeAction);
        intent.setPackage(healthMeServerPkg);
        // BIND_AUTO_CREATE asks the system to start the service if needed; the action together
        // with the explicit package picks the target.
        context.bindService(intent,this, Context.BIND_AUTO_CREATE);
    }

    private void unbind(){

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mService=IHealthMeAidl.Stub.asInterface(service);
        try {
            // Registers this object so that binderDied runs if the remote process dies.
            service.linkToDeath(this,0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mService=null;
    }

    @Override
    public void binderDied() {
        // Rebinds only while a reference is still held; if onServiceDisconnected has already
        // cleared it, this returns without rebinding.
        if(mService ==null)
            return;
        mService.asBinder().unlinkToDeath(this,0);
        mService=null;
        bind();
    }

    public boolean loginSuccess(String account){
        boolean flag=false;
        if(mService!=null){
            try {
                if(mService.loginSuccess(account)){
                    flag=true;
                }else{
                    flag=mService.loginSuccess(account);
                }
                return flag;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    public boolean userManage(int opCode,String createTime,String userInfo){
        boolean flag=false;
        if(mService!=null){
            try {
                // The current account from Preferences is sent with every request.
                if(mService.userManage(opCode,createTime,userInfo,Preferences.getInstance().getUseraccount())){
                    flag=true;
                }else{
                    flag=mService.userManage(opCode,createTime,userInfo,Preferences.getInstance().getUseraccount());
                }
                return flag;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean tranferDataTimely(TimelyData data){
        boolean flag=false;
        if(mService!=null){
            try {
                if(mService.tranferDataTimely(data)){
                    flag=true;
                }else{
                    flag=mService.tranferDataTimely(data);
                }
                return flag;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
