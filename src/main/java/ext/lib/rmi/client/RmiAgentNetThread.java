/*
 * Background thread that connects a RmiAgentNet to a remote host. When no current address is set,
 * each run2 pass moves to the next row of the remote host table and gives it a single attempt.
 * When an address is already set, it retries that address until the retry limit. On success it
 * marks the agent open and suspends itself. After a failed single attempt it clears the address,
 * so the next pass moves on. The JVM exits when rows or retries run out, and a monitor panel is
 * shown while connecting when a GUI is available.
 */
package ext.lib.rmi.client;

import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.net.BcAddressPort;
import ext.base.thread.BcThread;
import ext.base.util.BcWords;
import ext.lib.awt.AwtUtil;
import ext.lib.rmi.model.RmiNetConfig;
import ext.scf.swg.EswgCennectMonitorPanel;

import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.rmi.ServerException;

import javax.swing.JOptionPane;

public class RmiAgentNetThread extends BcThread{
	
	//logger
	private BcLogger logger ;
	
	//Agent
	protected RmiAgentNet rmiAgentNet;
	
	protected RmiNetConfig rmiNetConfig;
	
	/**
	 * Starts at -1 so that the first increment selects row 0.
	 */
	private int addressRowId = -1;
	
	//表示パネル
	private EswgCennectMonitorPanel cennectMonitorPanel;
	
	public RmiAgentNetThread(RmiAgentNet rmiAgentNet)throws Exception{
		this.rmiAgentNet = rmiAgentNet;
		rmiNetConfig = rmiAgentNet.getNetConfig();
		setPriority(Thread.MIN_PRIORITY);
		setLogger(BcLogUtil.getDefaultLogger());
	}
	
	public BcLogger getLogger() {
		return logger;
	}
	
	public void setLogger(BcLogger logger) {
		this.logger = logger;
	}
	
	@Override
	protected void run2() throws Exception {
		this.logger.debug("rmiNetConfig.currentRemoteHostAddressPort="+rmiNetConfig.currentRemoteHostAddressPort);
		boolean doRetry = true;
		if(rmiNetConfig.currentRemoteHostAddressPort==null){
			addressRowId++;
			BcAddressPort addressPort = findAddress();
			if(addressPort==null){
				String msg = "リモートホスト巡回上限 に達しました。addressRowId="+addressRowId;
				this.getLogger().info(msg);
				if(AwtUtil.isGuiEnabled()){
					JOptionPane.showMessageDialog(null, msg,
							BcWords.getInstance().exception,
							JOptionPane.ERROR_MESSAGE);
				}
				// Reached when addressRowId has passed the last row. For example, with 3 rows the
				// fourth fresh pass gives addressRowId=3, findAddress returns null and the process
				// exits.
				System.exit(0);
			}
			rmiNetConfig.currentRemoteHostAddressPort = addressPort;
			this.logger.info(rmiNetConfig.currentRemoteHostAddressPort.toString());
			// A newly chosen address is tried without the retry loop, so a dead host does not
			// block moving to the next row.
			doRetry = false;
		}
		
		if(AwtUtil.isGuiEnabled()){
			if(cennectMonitorPanel==null){
				cennectMonitorPanel = new EswgCennectMonitorPanel();
			}
			cennectMonitorPanel.showAsFrame();
		}
		
		try{
			boolean isConnected = doConnectL1(doRetry);
			
			if(isConnected){
				rmiAgentNet.setOpen(true);
				this.suspendThread();

				StringBuilder sb = new StringBuilder();
				sb.append("address="
						+ rmiNetConfig.currentRemoteHostAddressPort.address);
				sb.append(" port="
						+ rmiNetConfig.currentRemoteHostAddressPort.port);
				this.logger.info(sb + " への接続を完了しました。");
			}else{
				if(!doRetry){
					// Clearing the address makes the next run2 pass advance to the next table row.
					rmiNetConfig.currentRemoteHostAddressPort = null;
				}
			}

		}catch(Exception ex){
			this.logger.error( ex);
			this.suspendThread();
		}
		if(cennectMonitorPanel!=null){
			cennectMonitorPanel.close();
		}
	}
	
	/**
	 * Each failed attempt closes the agent, which drops the connector and cancels the timer. With
	 * doRetry and connectRetryCountMax=3, attempts 1 to 3 each sleep and retry, and the fourth
	 * failure exits. A max of 0 or less retries forever. Without doRetry, tryCnt=1 is not greater
	 * than 1, so the loop breaks only after a second failed attempt.
	 */
	protected boolean doConnectL1(boolean doRetry)throws Exception{
		int tryCnt = 0;
		
		boolean isConnected = false;
		while(true){
			tryCnt++;
			{
				//---[ 接続処理L1 ]-------------------------
				 String msg = "address="
						+ rmiNetConfig.currentRemoteHostAddressPort.address+" port="
						+ rmiNetConfig.currentRemoteHostAddressPort.port+" "
								+"に接続中（"
								+tryCnt
								+"）";
				this.getLogger().info(
						msg
				);
				if(AwtUtil.isGuiEnabled()){
					// The panel is created in run2 before this call whenever a GUI is enabled, so
					// run2 must run before this method.
					cennectMonitorPanel.statusField.setText(msg);
				}
				
				try{
					this.doConnectL2();
					if(this.rmiAgentNet.timer!=null){
						this.rmiAgentNet.timer.cancel();
					}
					isConnected = true;
					break;

				}catch(SocketException ex){
					this.getLogger().error( ex);
					rmiAgentNet.close();
					
				}catch(ServerException ex){
					this.getLogger().error( ex);
					rmiAgentNet.close();
					
				}catch(Exception ex){
					this.getLogger().error( ex);
					rmiAgentNet.close();
				}
			}
			
			if(doRetry){
				if(rmiNetConfig.connectRetryCountMax>0 && tryCnt>rmiNetConfig.connectRetryCountMax ){
					String msg = "接続試行回数上限 に達しました。";
					this.getLogger().info(msg);
					if(AwtUtil.isGuiEnabled()){
						JOptionPane.showMessageDialog(null, msg,
								BcWords.getInstance().exception,
								JOptionPane.ERROR_MESSAGE);
					}
					
					System.exit(0);
				}
				Thread.sleep(rmiNetConfig.connectRetryIntervalMillis);
				
			}else{
				if(tryCnt>1){break;}
			}
		}	
		
		return isConnected;
	}

	
	/**
	 * Opens the socket, sends the "rmix_100" marker as a serialized object and flushes it so the
	 * server can read it. The same socket is then passed on to read the server's reply.
	 */
	protected void doConnectL2() throws Exception{
		Socket socket = new Socket(rmiNetConfig.currentRemoteHostAddressPort.address,
				rmiNetConfig.currentRemoteHostAddressPort.port );
		getLogger().debug("socket.getSoTimeout()="+socket.getSoTimeout());
		
		// 接続開始をサーバーに通知
		ObjectOutputStream objos = new ObjectOutputStream(socket.getOutputStream());
		objos.writeObject("rmix_100");
		objos.flush();
		
		RmiAgentNetThread_v100 rmiAgentNetThread_v100 = new RmiAgentNetThread_v100(this, socket);
		rmiAgentNetThread_v100.setLogger(getLogger());
		rmiAgentNetThread_v100.doConnectL2();
		

	}

	protected BcAddressPort findAddress() throws Exception{

		// Returns null once the row index is past the end of the table. Otherwise the row's
		// address cell must hold a BcAddressPort.
		if(addressRowId>=rmiNetConfig.remoteHostAddressTable.getRowCount()){
			return null;
		}
		
		BcAddressPort addressPort  = (BcAddressPort)rmiNetConfig.remoteHostAddressTable.getValueAt(addressRowId, RmiNetConfig.columnId_address);
		return addressPort;
		
	}
}
