/*
 * Runs RMI traffic over one non-blocking SocketChannel and a selector, driven by the connector's
 * own thread. connect() registers the channel for both reading and writing, creates the outgoing
 * queue and the read buffer, and starts the thread. Each run2 call does one select round in
 * trans2. When the channel is writable, the round sends queued frames as a 4-byte big-endian
 * length followed by the serialized bytes, resuming across rounds. When it is readable, the round
 * reassembles length-prefixed frames and passes each complete one to dataRecieved. Requests go to
 * the receive handler, and a response lands in the single rmiRes2 slot that sendRequest2 polls.
 * Socket and I/O failures stop the thread and close the connection, which notifies the connection
 * listener.
 */
package ext.lib.rmi.connector;

import ext.base.core.BcByteUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcThread;
import ext.lib.rmi.common.RmiConnectionEventHandler;
import ext.lib.rmi.common.RmiConstants;
import ext.lib.rmi.common.RmiDataRecieveEventHandler;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.model.RmiPacket;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.rmi.ServerException;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * RMIノンブロッキング接続
 */
public class RmiNonBlockingConnector extends BcThread implements RmiConnector {
    protected RmiConnectionEventHandler rmixConnectionEventListener;
    protected RmiDataRecieveEventHandler rmiRecieveHandler;
    protected SocketChannel socketChannel;
    protected Selector selector;
    /**
     * Holds serialized frames as byte[]; sendRequest2 and sendRespons add to it from any thread,
     * and only trans2 removes them, one frame at a time.
     */
    protected Queue requestQueue;

    /**
     * Length of the frame header; recieveSizeBuf is sized from this at construction, so changing
     * the field afterwards does not resize that buffer.
     */
    public int SIZE_SIZE = 4;// 先頭のサイズ情報(int)のバイト数

    /**
     * Caps the bytes passed to one write call, so a frame larger than 1 MiB needs several writable
     * rounds.
     */
    protected int sendBufSize = 1024 * 1024;
    /**
     * sendBytes is the frame being sent, and sendPos counts its bytes the channel has accepted; a
     * sendPos of 0 means the length header has not been written yet.
     */
    protected byte[] sendBytes;
    protected int sendPos;

    protected int readBufSize = 1024 * 1024;
    /**
     * Kept in write mode between rounds; each readable round flips it, consumes whole or partial
     * frames, then compacts it.
     */
    protected ByteBuffer readBuf;

    protected byte[] recieveSizeBuf = new byte[SIZE_SIZE];
    protected int reciveSize;
    /**
     * A null stream means the next bytes are a length header; otherwise it collects the body of a
     * frame of reciveSize bytes.
     */
    protected ByteArrayOutputStream byteArrayOutputStream;

    protected RmiNetConfig netConfig;

    public int TYPE_binary = 1;
    public int TYPE_rmix = 2;

    public RmiNonBlockingConnector() throws Exception {
    }

    public RmiNetConfig getNetConfig() {
        return netConfig;
    }

    public void setNetConfig(RmiNetConfig netConfig) {
        this.netConfig = netConfig;
    }

    // ------------------------------------------------------------------------------------------------
    public void connect(SocketChannel socketChannel) throws Exception {
        this.socketChannel = socketChannel;

        // 受送信にノンブロッキングIO を使う
        socketChannel.configureBlocking(false);
        selector = Selector.open();
        // 受送信に対してselectorを使う
        socketChannel.register(selector, SelectionKey.OP_WRITE | SelectionKey.OP_READ);
        // Created here, so sendRequest and sendRespons work only after connect has run.
        requestQueue = new ConcurrentLinkedQueue<>();

        readBuf = ByteBuffer.allocate(readBufSize);

        // 受信スレッドの開始
        startThread();
    }

    /**
     * The connect call blocks until the connection is established, so the channel is already
     * connected when connect(SocketChannel) switches it to non-blocking mode.
     */
    public void connect(InetSocketAddress inetSocketAddress) throws Exception {
        SocketChannel socketChannel = SocketChannel.open();
        socketChannel.connect(inetSocketAddress);
        connect(socketChannel);
    }

    @Override
    public boolean isOpen() throws Exception {
        if (socketChannel != null) {
            return socketChannel.isOpen();
        } else {
            return false;
        }
    }

    // ------------------------------------------------------------------------------------------------
    // Thread
    @Override
    protected void run2() throws Exception {
        // 受信スレッドを生かし続ける
        try {
            // One select round per call; any exception thrown out of recieve is logged, then the
            // thread is stopped and the connection closed with this connector as the operator.
            recieve();
        } catch (Exception ex) {
            BcLogUtil.error(ex);
            stopThread();
            close(this);
        }
    }

    /**
     * A cancelled key is only logged; socket and I/O errors stop the thread and close the
     * connection; any other exception is only logged.
     */
    protected void recieve() throws Exception {
        try {
            trans2();
        } catch (CancelledKeyException ex) {
            // サーバー側から接続が切れた場合、このeが発生する(想定内)
            BcLogUtil.error(ex);
        } catch (SocketException ex) {
            BcLogUtil.error(ex);
            stopThread();
            close(this);
        } catch (IOException ex) {
            BcLogUtil.error(ex);
            stopThread();
            close(this);
        } catch (Exception ex) {
            BcLogUtil.error(ex);
        }
    }

    protected Iterator keyIterator;
    protected Set selectedKeys;
    protected SelectionKey selectionKey;

    protected void trans2() throws Exception {
        // Because OP_WRITE stays registered, select returns whenever the socket can take bytes,
        // even when the queue is empty.
        selector.select();
        selectedKeys = selector.selectedKeys();
        keyIterator = selectedKeys.iterator();
        while (keyIterator.hasNext()) {
            selectionKey = (SelectionKey) keyIterator.next();
            // The selector never removes keys from its selected set by itself; without this
            // removal, the same key would be handled again on the next select.
            keyIterator.remove();
            // 送信
            if (selectionKey.isWritable()) {
                // A new frame is taken only once the previous one has been fully written.
                if (sendBytes == null) {
                    sendBytes = (byte[]) requestQueue.poll();
                }

                if (sendBytes != null) {
                    // 送信済みではない場合sendPos = 0
                    if (sendPos <= 0) {
                        // サイズの送信
                        byte[] sendSizeBuf = BcByteUtil.toByteArray(sendBytes.length, ByteOrder.BIG_ENDIAN);
                        socketChannel.write(ByteBuffer.wrap(sendSizeBuf));
                    }
                    // データの送信
                    int length = Math.min(sendBufSize, sendBytes.length - sendPos);
                    // Example: with a 3145728-byte frame, the first round sends the header and at
                    // most 1048576 bytes; if all are accepted, the next round sends min(1048576,
                    // 2097152) bytes.
                    ByteBuffer sendBuf = ByteBuffer.wrap(sendBytes, sendPos, length);
                    // write may accept fewer bytes than offered, so sendPos advances by the count
                    // actually written.
                    sendPos += socketChannel.write(sendBuf);
                    if (sendPos == sendBytes.length) {
                        // 最後まで送信済み
                        sendBytes = null;
                        sendPos = 0;
                    }
                }
            }
            // 受信
            if (selectionKey.isReadable()) {
                // A value of -1 means the peer closed its end; close notifies the listener, and
                // the remaining keys of this round are skipped.
                int len = socketChannel.read(readBuf);
                if (len < 0) {
                    close(this);
                    return;
                }
                if (len > 0) {
                    readBuf.flip();
                    while (true) {
                        if (byteArrayOutputStream == null) {
                            // With fewer than 4 bytes buffered, the header is incomplete; those
                            // bytes stay for the next read.
                            if (readBuf.remaining() < SIZE_SIZE) {
                                break;
                            }
                            byteArrayOutputStream = new ByteArrayOutputStream();
                            readBuf.get(recieveSizeBuf);
                            // For example, header bytes 00 00 01 00 decode to a frame length of
                            // 256.
                            reciveSize = BcByteUtil.toInt(recieveSizeBuf, ByteOrder.BIG_ENDIAN);
                        }
                        // Copies no further than the end of the frame, so the next frame's bytes
                        // stay in readBuf; with reciveSize 256, 100 bytes already collected and
                        // 300 remaining, n is 156 and 144 bytes are left.
                        int n = Math.min(readBuf.remaining(), reciveSize - byteArrayOutputStream.size());
                        // array() with position() as the index works because the buffer comes from
                        // ByteBuffer.allocate, which has a backing array at offset 0.
                        byteArrayOutputStream.write(readBuf.array(), readBuf.position(), n);
                        readBuf.position(readBuf.position() + n);

                        // When the frame is complete it is delivered, and the loop goes on to look
                        // for another header in the same buffer.
                        if (byteArrayOutputStream.size() == reciveSize) {
                            dataRecieved(byteArrayOutputStream.toByteArray());
                            byteArrayOutputStream = null;
                        } else {
                            break;
                        }
                    }
                    // Moves the unread bytes to the front and returns the buffer to write mode for
                    // the next read.
                    readBuf.compact();
                }
            }
        }
    }

    @Override
    public void close(Object operator) throws Exception {
        stopThread();
        if (socketChannel != null) {
            try {
                socketChannel.close();
            } catch (Exception ex) {
                BcLogUtil.error(ex);
            }
            socketChannel = null;
        }
        selector = null;
        if (requestQueue != null) {
            // Frames still waiting in the queue are discarded.
            requestQueue.clear();
            requestQueue = null;
        }
        if (rmixConnectionEventListener != null) {
            try {
                rmixConnectionEventListener.disconnected(this, operator);
            } catch (Exception ex) {
                BcLogUtil.error(ex);
            }
        }
    }

    @Override
    public void setConnectionEventListener(RmiConnectionEventHandler rmixConnectionEventListener) throws Exception {
        this.rmixConnectionEventListener = rmixConnectionEventListener;
    }

    @Override
    public void setDataRecieveEventHandler(RmiDataRecieveEventHandler rmiRecieveHandler) throws Exception {
        this.rmiRecieveHandler = rmiRecieveHandler;
    }

    protected void dataRecieved(byte[] bytes) throws Exception {
        // 受信したデータをオブジェクトに戻す
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        // Set before readObject, so any class outside the allowed patterns is rejected before it
        // is created.
        objectInputStream.setObjectInputFilter(RmiConstants.serialFilter);
        Object obj = objectInputStream.readObject();

        // The cast assumes every frame holds an RmiPacket; any other object throws a
        // ClassCastException, which recieve only logs.
        RmiPacket rmixPacket = (RmiPacket) obj;
        // リクエストの場合
        if (rmixPacket.getPacketType() == RmiConstants.PTI_request) {
            if (rmiRecieveHandler != null) {
                rmiRecieveHandler.dataRecieved(rmixPacket);
            }
        } else if (rmixPacket.getPacketType() == RmiConstants.PTI_respons) {
            RmiRespons rmiRes = (RmiRespons) rmixPacket;
            // Only one response slot exists; a later response overwrites one that sendRequest2 has
            // not yet taken, and packet types other than request and response are ignored.
            rmiRes2 = rmiRes;
        }
    }

    protected RmiRespons rmiRes2;

    @Override
    synchronized public RmiRespons sendRequest(RmiRequest rmiReq) throws Exception {
        // synchronized allows only one caller at a time to wait on the single rmiRes2 slot.
        RmiRespons rmiRes = sendRequest2(rmiReq);
        if (rmiRes.getStatusId() == RmiConstants.RSI_exception) {
            // A remote exception status becomes a ServerException that wraps the sent exception,
            // or one with the message "unknown" when none was sent.
            throw rmiRes.getException() != null ? new ServerException("", rmiRes.getException()) : new ServerException("unknown");
        } else {
            return rmiRes;
        }
    }

    protected RmiRespons sendRequest2(RmiRequest rmiReq) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(rmiReq);

        // Only queued here; the selector thread writes the frame later.
        if (!requestQueue.offer(byteArrayOutputStream.toByteArray())) {
            throw new Exception("requestQueue への追加に失敗");
        }

        // Total wait before failing is the first wait plus recieveRetryCountMax intervals; for
        // example, 100 ms, 50 retries and 20 ms give about 1100 ms, and the 51st miss throws.
        Thread.sleep(netConfig.recieveFirstWaitMillis);
        int retryCnt = 0;
        while (true) {
            if (rmiRes2 == null) {
                retryCnt++;
                if (retryCnt <= netConfig.recieveRetryCountMax) {
                    Thread.sleep(netConfig.recieveRetryIntervalMillis);
                } else {
                    throw new Exception("sendRequest2:retryCnt=" + retryCnt);
                }
            } else {
                // The slot is cleared after reading, so the next request does not receive this
                // response.
                RmiRespons rmiRes3 = rmiRes2;
                rmiRes2 = null;
                return rmiRes3;
            }
        }
    }

    @Override
    public void sendRespons(RmiRespons rmiRes) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(rmiRes);

        // Does not wait for delivery; a failed enqueue is only logged.
        if (!requestQueue.offer(byteArrayOutputStream.toByteArray())) {
            BcLogUtil.error("requestQueue への追加に失敗");
        }
    }
}
