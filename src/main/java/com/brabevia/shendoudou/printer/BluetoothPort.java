/*
 * Connects to a Bluetooth printer over an RFCOMM serial-port socket and exposes it as a
 * BasePrinterPort with open, close, write and read. open goes through connect2Device, which tries
 * a secure socket first. If that fails it pauses and makes one insecure attempt via ReTryConnect;
 * on success it stores the socket's streams for write and read. The streams are static fields, so
 * every instance reads and writes through the streams of the most recent connection. Each state
 * change goes through setState, which posts the new state to the handler.
 */
package com.brabevia.shendoudou.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothPort implements BasePrinterPort{
    private static final String TAG = "BluetoothPort";
    // 101: 已连接, 102: 连接失败, 103: 未连接
    private int mState;
    // 标准的SPP UUID（SerialPortServiceClass_UUID）
    private static final UUID PRINTER_UUID = UUID.fromString( "00001101-0000-1000-8000-00805F9B34FB");
    public  BluetoothDevice mDevice;
    private BluetoothSocket mSocket;
    private Handler mMsgHandler;
    /**
     * Shared by all instances and assigned only in connect2Device, so write and read use whichever
     * connection last set them.
     */
    static private InputStream inputStream;
    static private OutputStream outputStream;
    private BluetoothAdapter mAdapter;
    /**
     * Starts in S_CLOSED without creating a socket; nothing connects until open() is called.
     */
    public BluetoothPort(BluetoothDevice device, Handler msgHandler){
        this.mMsgHandler = msgHandler;
        mDevice = device;
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mState = S_CLOSED;
    }

    public BluetoothPort(String address, Handler msgHandler){
        this.mMsgHandler = msgHandler;
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice throws IllegalArgumentException unless the address is a valid Bluetooth
        // hardware address.
        mDevice = mAdapter.getRemoteDevice(address);
        mState = S_CLOSED;
    }

    @Override
    public boolean open() {
        // A port in any other state, such as S_FAIL, is closed first so its old socket is
        // released; close() keeps S_FAIL, so a later success still produces a state change
        // message.
        if(mState != S_CONNECTED && mState != S_CLOSED)
            close();

        return connect2Device();
    }

    @Override
    public boolean open( String address, int port) {
        // The address and port are ignored; the device chosen at construction is always used.
        return open();
    }

    /**
     * 连接打印机
     * @return 连接成功返回true
     */
    private boolean connect2Device() {
        // An already connected socket is reused and no state message is sent.
        if(mSocket != null && mSocket.isConnected()){
            return true;
        }
        boolean bException = false;
        // 停止查询
        if (mAdapter.isDiscovering()) {
            mAdapter.cancelDiscovery();
        }

        try {
            mSocket = mDevice.createRfcommSocketToServiceRecord(PRINTER_UUID);
            // connect() blocks until the link is up or throws.
            mSocket.connect();
        } catch (IOException e) { //openPort Failed. Try Again.
            try {
                if (mSocket != null) {
                    mSocket.close();

                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // After a failure the socket is closed, and after a pause one insecure attempt is
            // made; bException then holds that attempt's result, true meaning failure.
            KMTask.Sleep(2000);
            bException = ReTryConnect();
        } catch (Exception e) {
            try {
                if (mSocket != null) {
                    mSocket.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            KMTask.Sleep(2000);
            bException = ReTryConnect();

        }

        // Streams are fetched only after a successful connect; if fetching throws, the attempt
        // counts as failed.
        if (!bException) {
            try {
                inputStream = mSocket.getInputStream();
                outputStream = mSocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
                bException = true;
            }
        }
        if (bException) {
            // S_FAIL is set before close() so that close() sees it and keeps it instead of
            // switching to S_CLOSED.
            setState(S_FAIL);
            close();
        } else {
            setState(S_CONNECTED);
        }

        return !bException;
    }

    @Override
    public void close() {

        try {
            if(mSocket != null )
                mSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // mDevice stays, so that open() can connect to the same printer again.
        mSocket = null;
        if(mState != S_FAIL)//连接失败的状态保持不变
            setState(S_CLOSED);
    }

    @Override
    public boolean connected() {
        // Reads the socket itself rather than mState.
        return mSocket != null && mSocket.isConnected();
    }

    @Override
    public int write(byte[] data) {
        // Returns data.length on success, -3 when no connection has produced a stream, -1 on an
        // I/O error and -2 on any other exception, such as a null array.
        int size = 0;
        try {
            if(outputStream == null) {
                return -3;
            }
            outputStream.write(data);// 往 BluetoothSocket 中写入
            outputStream.flush();
            size = data.length;
        } catch (IOException e) {
            return -1;
        } catch (Exception e) {
            return -2;
        }
        return size;
    }

    @Override
    public int read(byte[] data) {
        // Does not block: returns -1 with no stream or on an I/O error, 0 when nothing is waiting,
        // otherwise the count read, at most data.length.
        int size = -1;
        int availableSize = -1;
        try {
            if(inputStream != null ) {
                availableSize = inputStream.available();
                if (availableSize > 0) {
                    size = inputStream.read(data);
                } else {
                    size = availableSize;
                }
            }
        }  catch (IOException e) {
            return  -1;
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public int read(byte[] data, int timeout) {
        // Polls every 50 until data arrives or the timeout runs out, then reads once. With timeout
        // 120 it checks three times (remaining 70, 20, then -30 ends the loop) and returns -1 if
        // nothing came. A timeout of 0 still checks and sleeps once.
        int size = -1;
        int availableSize = -1;
        try {
            while (true) {
                if(inputStream == null) {
                    break;
                }
                availableSize = inputStream.available();
                if (availableSize > 0) {
                    size = inputStream.read(data);
                    break;
                }
                KMTask.Sleep(50);
                timeout -= 50;
                if (timeout <= 0) {
                    break;
                }
            }
        } catch (IOException e) {
            return -1;
        }
        return size;
    }

    /**
     * 进行重试 再重试一次
     *
     * @return 重试失败返回true
     */
    private boolean ReTryConnect() {
        boolean bException = false;
        try {// 返回一个BluetoothSocket ，connect连接,和远程设备建立连接。
            // The retry uses an insecure, unauthenticated RFCOMM socket to the same service UUID.
            mSocket = mDevice.createInsecureRfcommSocketToServiceRecord(PRINTER_UUID);
            mSocket.connect();
        } catch (Exception e1) {
            bException = true;
            if(mSocket!=null) {
                try{
                    mSocket.close();
                } catch (IOException e2){
                    e2.printStackTrace();
                }
            }
        }
        return bException;
    }

    /**
     * 设置current state of the connection
     *
     * @param state An integer defining the current connection state
     */
    private synchronized void setState(int state) {
        // Only an actual change posts a message, whose what field is the new state; synchronized
        // keeps the check and the update together.
        if (mState != state) {
            mState = state;
            if ( mMsgHandler != null ) {
                mMsgHandler.obtainMessage( mState).sendToTarget();
            }
        }
    }
}
