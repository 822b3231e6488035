/*
 * Wraps one UDP DatagramSocket bound to a local port. The constructor binds it with a receive
 * timeout and a 262144-byte receive buffer. sendData resolves a host name and sends one datagram,
 * and the two receive methods wait up to the timeout for one datagram and return it as text or as
 * a trimmed byte array. The socket, the last resolved address and the last packet are instance
 * fields reused across calls, and socketDestory closes and clears the socket, which ends use of
 * the object.
 */
package com.belnoLin.tools;

import android.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

public class SocketOperation {
	    public static String CONNECT_HEAD = "1"; 
	    public static String DEVCNTRL_HEAD = "2";
	    public static String REFRESH_CNTRL_HEAD = "3";

	    public static String CNTRL_IP = "203.0.113.10";
	    public static String CNNCT_IP = "203.0.113.10";

	    public static int CNTRL_PORT = 8080;
	    public static int CNNCT_PORT = 8080;
	    
	    public static int UDP_MAX_BYTE_NUM = 64100;//最大udp传输数据长度

	    private DatagramSocket socket = null;
	    private InetAddress serverAddress = null;
	    private DatagramPacket packet = null;
	    
	    /**
	     * If binding fails, the error is printed and thrown on as an IllegalStateException.
	     */
	    public SocketOperation(int port,int timeout) {
	        try {
		    	  //创建套接字对象
	            socket = new DatagramSocket(port);
	            //设置接收接收超时
	            socket.setSoTimeout(timeout);
	            //set socket buffer for 128 * 2048
	            socket.setReceiveBufferSize(2 * 128 * 1024);

	        } catch (Exception e) {
	            e.printStackTrace();
	            throw new IllegalStateException("cannot bind UDP port " + port, e);
	        }
	    }
	    public int sendData(String IP,int port,byte[] dataB)
	    {
	    	try {
		    	//-2 表示发送失败, -1 表示地址无法解析
		    	int ret = 0;
		    	// Logs every byte as a signed decimal before sending, so 0xFF prints as -1; the
		    	// string grows with the array length.
		    	Log.d("sendData", "IP:" + IP + ",Port:" + port + ",len:" + dataB.length);
		    	String bufferString="byte buffer = ";
		    	for(int i=0;i<dataB.length;i++)
		    		bufferString += dataB[i] + " ";	            	
            	Log.d("sendData", bufferString);

	            InetSocketAddress sa = new InetSocketAddress(IP, port);
	            // Throws UnknownHostException for a name that cannot be resolved, which maps to
	            // -1; a send IOException maps to -2, and success returns 0.
	            serverAddress = InetAddress.getByName(IP);

	            packet = new DatagramPacket(dataB, dataB.length, serverAddress, port);
	            try {
		            socket.send(packet);
		            return ret;
	            } catch (IOException e) {    	    
	            }    	    
	            return -2;
	    	}catch(UnknownHostException e)
	    	{
	    		return -1;
	    	}
	    }
	    //返回字符串
	    public String recieveData(int len,int port) {
	    	byte[] data = new byte[len];
	        packet = new DatagramPacket(data, len);

	        String retString = null;
	        try {
	            socket.receive(packet);
	            // Decodes only the received length, using the platform default charset; on a
	            // timeout or any other IOException the method returns null.
	            retString = new String(data, 0, packet.getLength());
	        } catch (IOException e) {
	            //等待接收数据超时
	        }
			return retString;
	    }
	    
	    //返回字节数组
	    public byte[] recieveByteArray(int len,int port) {
	    	byte[] data = new byte[len];
	    	Log.d("recieveByteArray", " port " + port);
	        packet = new DatagramPacket(data, len);

	        int rcvNum = 0;
	        try {
	        	// Reapplies the same buffer size as the constructor before each receive.
	        	socket.setReceiveBufferSize(2 * 128 * 1024);
			    	Log.d("Login", "set buffer size...");

	            socket.receive(packet);
			    	Log.d("LOgin", "received socket...");
	        } catch(InterruptedIOException e){
	        	// A receive timeout lands here because SocketTimeoutException is an
	        	// InterruptedIOException; rcvNum is only logged.
	        	rcvNum = e.bytesTransferred;
	        	Log.d("recieveByteArray", "so rev InteruptIOException " + rcvNum);
	        } catch (IOException e) {
	        	Log.d("recieveByteArray", "so rev ex");
	        }
	        
	        // Copies only the length the packet reports, so a 20-byte datagram received into a
	        // 1024-byte buffer yields a 20-byte array; a datagram longer than len is cut to len.
	        byte[] b = new byte[packet.getLength()];
	        System.arraycopy(data, 0, b, 0, packet.getLength());
	        
			return b;
	    }    
	    
	    public void setPort(int port)
	    {
	    }
	    
	    public int socketDestory() {
	        // The null check makes repeated calls harmless; after this, sendData and the receive
	        // methods would hit a null socket.
	        if (socket != null) 
	        {
	            socket.close();
		    	   Log.i("Login", "end close socket ..");
	            socket = null;
		    	 Log.i("Login", "end set socket null..");
	        }
	    	   Log.i("Login", "end destory socket ..");
	        // Always returns 0, whether or not a socket was open.
	        return 0;
	    }
}
