/*
 * Runs a TCP connection to the server with one thread for reading and one for writing. open
 * creates the socket and starts both threads, then moves the shared state machine to CONNECT.
 * excute queues requests and wakes the output thread. The output thread drains the queue into a
 * single framed JSON packet and starts the feedback timer. The input thread reads length-prefixed
 * packets, decodes the JSON and passes it to SocketController.receiveEvent as a MESSAGE event.
 * close, dispose and reallyClose stop the threads and release the streams and the socket.
 */
package card.tuquy.socket;

import card.tuquy.base.request.IRequest;
import card.tuquy.manager.SmartLogger;
import card.tuquy.socket.data.DataInput;
import card.tuquy.socket.data.DataOutput;
import card.tuquy.socket.data.JsonObject;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Main socket of the game.
 * It makes the connection to the server.
 */
public class SocketImpl implements Disposable, ISocketImpl {

    /**
     * checkNetworkSpeed pings up to MAX_TRY_TEST times. A ping under MAX_HOST_REACH ms counts as a
     * reach, more than THRES_HOLD_FAST reaches (4 or 5) mark the network fast, and a ping over
     * MAX_TIME_DIFF ms ends the test.
     */
    private static final int MAX_TRY_TEST = 5; // check network speed 5 times
    private static final int MAX_HOST_REACH = 1500;
    private static final int THRES_HOLD_FAST = 3;
    private static final int MAX_TIME_DIFF = 10 * 1000; // 10 second

    /**
     * Loops until isRunning is cleared or an IOException occurs. Each pass blocks in readData for
     * one packet and then dispatches it.
     */
    private class InputThread extends Thread {
        private boolean isRunning;
        public InputThread() {
            this.isRunning = true;
        }
        @Override
        public void run() {
            super.run();
            while (this.isRunning) {
                try {
                    // Stopped before each read, so the feedback timer started by a write runs
                    // until the next packet has been processed.
                    stateMachine.stopFeedbackTask();
                    processResponses(readData());
                }catch (IOException ioInput){
                    // EOF, an invalid length and read timeouts all arrive here as IOException,
                    // which ends the loop and moves the state to DISCONNECT.
                    this.isRunning = false;
                    SmartLogger.getInstance().error(this,
                            "Input thread ioexception");
                    stateMachine.changeState(SocketStateMachine.State.DISCONNECT);
                }catch(NullPointerException eNPE) {
                    if (SmartLogger.getInstance().isDebug()) {
                        eNPE.printStackTrace();
                    }
                }
                catch (Exception e) {
                    if (SmartLogger.getInstance().isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Each pass sends everything queued and then joins itself. A thread joining itself only
     * returns by interruption, so the thread sleeps until excute interrupts it, and the caught
     * InterruptedException starts the next pass.
     */
    private class OutputThread extends Thread {
        private boolean isRunning;
        public OutputThread() {
            this.isRunning = true;
        }
        @Override
        public void run() {
            super.run();
            while (this.isRunning) {
                try {
                    // Holding the queue lock while writing makes excute wait until the current
                    // packet has been sent.
                    synchronized (msgQueue) {
                        writeToServer();
                    }
                    // wait until interrupted by a new request
                    this.join();
                }catch (IOException ioOutput){
                    // A write failure ends the thread and moves the state to THREAD_DIE.
                    this.isRunning = false;
                    SmartLogger.getInstance().error(SocketImpl.this,
                            "Output Thread IOException");
                    stateMachine.changeState(SocketStateMachine.State.THREAD_DIE);
                }catch (InterruptedException ie){}
                catch(NullPointerException eNPE) {
                    if (SmartLogger.getInstance().isDebug()) {
                        eNPE.printStackTrace();
                    }
                }
            }
        }
    }

    private SocketStateMachine stateMachine;
    private SocketController socketController;
    private Socket socket;
    // thread

    private InputThread inputThread;
    private OutputThread outputThread;
    /**
     * Requests waiting to be sent, shared between excute and the output thread and guarded by its
     * own monitor.
     */
    private Array<IRequest> msgQueue;

    private InputStream inputStream;
    private OutputStream outputStream;

    /**
     * The writer emits standard JSON for outgoing packets; the reader parses incoming JSON with
     * minimal output settings.
     */
    private Json jsonWriter;
    private Json jsonReader;

    public SocketImpl(SocketController controller) {

        /* ************************************************************************ */
        /* ** We do not use try catch here, try catch was use at each operation ** */
        /* ************************************************************************ */

        this.stateMachine = new SocketStateMachine(controller);

        this.socketController = controller;

        this.msgQueue = new Array<IRequest>();

        this.jsonWriter = new Json();
        this.jsonWriter.setOutputType(JsonWriter.OutputType.json);


        this.jsonReader = new Json();
        this.jsonReader.setOutputType(JsonWriter.OutputType.minimal);
    }

    /**
     * changeState returns the resulting state, so the connect only proceeds when the machine
     * accepts OPEN. Synchronized with close, so an open and a close never interleave.
     */
    public synchronized void open() {
        SocketStateMachine.State state = this.stateMachine
                .changeState(SocketStateMachine.State.OPEN);

        if (state == SocketStateMachine.State.OPEN) {
            this.stateMachine
                    .changeState(SocketStateMachine.State.CONNECTING);

            SocketHints hints = new SocketHints();



            try {

                SmartLogger.getInstance().info(
                        this,
                        "IP: " + this.socketController.currentIp + " Port: "
                                + this.socketController.serverAdress.getPort());

                // tạo socket
                this.socket = Gdx.net.newClientSocket(Net.Protocol.TCP,
                        this.socketController.currentIp,
                        this.socketController.serverAdress.getPort(), hints);

                SmartLogger.getInstance().info(this,
                        "Open socket successfully");

                this.inputStream = this.socket.getInputStream();
                this.outputStream = this.socket.getOutputStream();


                // The threads start before the state becomes CONNECT, so the output thread's first
                // pass sends whatever was queued while connecting.
                this.inputThread = new InputThread();
                this.outputThread = new OutputThread();
                this.inputThread.start();
                this.outputThread.start();


                this.stateMachine
                        .changeState(SocketStateMachine.State.CONNECT);
            } catch (GdxRuntimeException e) {
                SmartLogger.getInstance().error(this,
                        "Socket can not create");
                // A socket that cannot be created leaves no threads running and moves the state to
                // FAIL_CREATE.
                this.stateMachine
                        .changeState(SocketStateMachine.State.FAIL_CREATE);
            }

        } else if (this.stateMachine.getState() == SocketStateMachine.State.OFFLINE) {
            // When OPEN is refused because the device is offline, OFFLINE is applied again.
            this.stateMachine
                    .changeState(SocketStateMachine.State.OFFLINE);
        }
    }
    /**
     * Sets CLOSE before tearing down, so the state machine sees the close as one that was asked
     * for.
     */
    public synchronized void close() {
        this.stateMachine
                .changeState(SocketStateMachine.State.CLOSE);
        this.reallyClose();
    }
    /**
     * Changes no state. The queue is cleared so that pending requests are not sent on a later
     * connection.
     */
    @Override
    public void reallyClose() {
        SmartLogger.getInstance().info(this, "Socket will really close");
        // The thread flags are cleared and the references dropped before the streams close, and
        // the socket is disposed last.
        this.msgQueue.clear();

        if (this.inputThread != null) {
            this.inputThread.isRunning = false;
            this.inputThread = null;

            if (this.inputStream != null) {
                try {
                    this.inputStream.close();
                    this.inputStream = null;
                } catch (IOException e) {
                }
            }
        }

        if (outputThread != null) {
            outputThread.isRunning = false;
            outputThread = null;

            if (outputStream != null) {
                try {
                    outputStream.close();
                    outputStream = null;
                } catch (IOException e) {
                }
            }
        }

        if (this.socket != null) {
            this.socket.dispose();
        }
        SmartLogger.getInstance().info(this, "Socket really closed");
    }

    @Override
    public void dispose() {


        // Marks DISPOSE first, which checkNetworkSpeed checks before updating the speed flag.
        this.stateMachine.changeState(SocketStateMachine.State.DISPOSE);
        reallyClose();

    }

    public boolean isSocketFast() {
        return this.stateMachine.isNetworkFast();
    }

    /**
     * Skipped on iOS. Each try runs an external ping and times the whole process. For example,
     * pings of 200, 300, 2000, 400 and 500 ms give 4 reaches, which marks the network fast.
     */
    public void checkNetworkSpeed() {
        if (Gdx.app.getType() != Application.ApplicationType.iOS) {
            SmartLogger.getInstance().info(this, "\n");

            int ipReach = 0;

            for (int i = 0; i < MAX_TRY_TEST; i++) {
                try {
                    Process p = null;

                    long before = System.currentTimeMillis();
                    p = Runtime.getRuntime().exec(
                            "ping -c 1 "
                                    + this.socketController.serverAdress
                                    .getAddress().getHostAddress());
                    p.waitFor();

                    long after = System.currentTimeMillis();

                    long timeDiff = after - before;

                    // One try over 10 s stops testing, and the reaches counted so far decide the
                    // result.
                    if (timeDiff > MAX_TIME_DIFF) {
                        break;
                    }

                    if (timeDiff < MAX_HOST_REACH)
                        ipReach++;
                } catch (IOException e) {
                } catch (InterruptedException e) {
                }

            }

            if (ipReach > THRES_HOLD_FAST) {
                if (this.stateMachine.getState() != SocketStateMachine.State.DISPOSE)
                    this.stateMachine.setNetworkFast(true);
            } else {
                if (this.stateMachine.getState() != SocketStateMachine.State.DISPOSE)
                    this.stateMachine.setNetworkFast(false);
            }
        }
    }


    /**
     * Takes requests from any thread. In CONNECT the request is queued and the output thread is
     * interrupted so it sends the request at once.
     */
    public void excute(IRequest msg) {
        if (this.stateMachine.getState() == SocketStateMachine.State.CONNECT) {
            SmartLogger.getInstance().info(this, "Add Request to Queue: " + msg.pack().getMessage() + " and send now");
            synchronized (this.msgQueue) {
                this.msgQueue.add(msg);

                if(this.outputThread != null)
                    outputThread.interrupt();
            }

        } else {
            // Outside CONNECT the request is only queued; from OFFLINE, DISCONNECT or ERROR it
            // also triggers a reopen, and the queue is sent once the output thread runs (one that
            // already runs, while the socket connects, is woken).
            if (this.stateMachine.getState() == SocketStateMachine.State.OFFLINE
                    || this.stateMachine.getState() == SocketStateMachine.State.DISCONNECT
                    || this.stateMachine.getState() == SocketStateMachine.State.ERROR) {
                // reOpen
                this.socketController.open();
            }
            SmartLogger.getInstance().info(this, "Add Request to Queue: " + msg.pack().getMessage());
            synchronized (this.msgQueue) {
                this.msgQueue.add(msg);
                if (this.outputThread != null)
                    outputThread.interrupt();
            }
        }
    }

    public SocketStateMachine getStateMachine() {
        return stateMachine;
    }

    public SocketController getController() {
        return socketController;
    }

    // send data
    private void writeToServer() throws IOException, NullPointerException {

        // Copies and clears the queue while the output thread holds its lock, so requests added
        // later go into the next packet.
        Array<IRequest> copyQueue = new Array<>();

        for (IRequest obj : this.msgQueue) {
            copyQueue.add(obj);
        }
        this.msgQueue.clear();

        // An empty queue sends nothing and starts no feedback timer.
        if (copyQueue.size == 0) return;

        // The body is the tag "json" followed by one JSON object holding the packed form of every
        // queued request.
        DataOutput bufferRequest = new DataOutput();
        bufferRequest.writeUTF("json");

        JsonObject jsonObj = new JsonObject();
        for (IRequest vo : copyQueue) {
            jsonObj.addValue(vo.pack());
        }

        String serializedData = this.jsonWriter
                .toJson(jsonObj);

        bufferRequest.writeUTF(serializedData);

        SmartLogger.getInstance().info(this,
                "Will write data :" + serializedData);

        byte[] outData = bufferRequest.getBytes();

        DataOutput bufferOut = new DataOutput();
        // Frames the body as a type byte of 1, then the body length as an int, then the body
        // bytes.
        if(outData != null){
            bufferOut = new DataOutput();
            bufferOut.writeByte(1);
            bufferOut.writeInt(outData.length);
            bufferOut.write(outData);

            byte[] pkgData = bufferOut.getBytes();

            SmartLogger.getInstance().error(this, pkgData.toString() + "aaaaaa: ");
            if(outputStream != null)
                outputStream.write(pkgData);
            if(outputStream != null)
                outputStream.flush();

            if(outputStream != null){
                // The feedback timer starts only after a flush; the input thread stops it after
                // the next packet.
                stateMachine.startFeedbackTask();
            }
            if(outputStream != null){
                SmartLogger.getInstance().info(this, "Flush done, OS will send data to server");
            }

        }

    }

    /**
     * Reads the 4-byte big-endian packet length one byte at a time. For example, the bytes 00 00
     * 01 2C give 300. It returns -1 at end of stream and 0 when a read yields nothing before any
     * byte has arrived.
     */
    private int getPacketLength() throws IOException,  NullPointerException{
        byte[] tempBuffer = new byte[4];
        byte[] tempByte = new byte[1];

        int index = 0;
        int packageLength = 0;
        int readResult;
        // The 15 s deadline applies only once part of the header has arrived; until then this
        // returns without waiting.
        long readThreadStart = System.currentTimeMillis()+(15*1000);
        while (true) {
            while ((readResult = inputStream.read(tempByte))==1) {
                tempBuffer[index++] = tempByte[0];
                if (index == 4){
                    packageLength = ((tempBuffer[0] & 0xFF) << 24) + ((tempBuffer[1] & 0xFF) << 16) + ((tempBuffer[2] & 0xFF) << 8) + (tempBuffer[3] & 0xFF);
                    return packageLength;
                }
            }
            if (readResult<0){
                return -1;
            }else if (index==0){
                return packageLength;
            }
            // part of the length header arrived, wait for the rest
            if (System.currentTimeMillis()>readThreadStart) {
                throw new IOException("Socket read package length timeout.");
            }
            try {
                Thread.sleep(20);
            } catch (Exception e) {
                //ignore
            }
        }
    }
    /**
     * Lengths of zero or less, or over 100000, return null, and processResponses turns null into
     * an IOException that disconnects.
     */
    private byte[] readData() throws IOException{
        int packageLength = this.getPacketLength();

        SmartLogger.getInstance().error(this, "Data has arrived that has " + packageLength +" bytes");

        byte[] responseData = null;

        if (packageLength<=0 || packageLength>100000) {
            return responseData;
        }
        // The whole body must arrive within 15 s of the header, or an IOException ends the input
        // thread.
        long readThreadStart = System.currentTimeMillis()+(15*1000);
        responseData = new byte[packageLength];
        int count = 0;
        int bufferSize = 1024;

        while (true){
            // Reads in chunks of at most 1024 bytes. For example, a 2500-byte packet is read as
            // 1024, 1024 and 452 bytes.
            if (packageLength-count < bufferSize) {
                bufferSize = packageLength-count;
            }
            int len = inputStream.read(responseData, count, bufferSize);
            count += len;
            // A read of -1 ends the loop early and returns a buffer that is only partly filled.
            if (len<=-1 || count>=packageLength){
                break;
            }
            if (System.currentTimeMillis()>readThreadStart) {
                throw new IOException();
            }
        }

        return responseData;

    }
    /**
     * Runs on the input thread, so receiveEvent and anything it does synchronously delay the next
     * read.
     */
    private void processResponses(byte[] aResponseData) throws IOException{
        if (aResponseData==null) {
            throw new IOException();
        }
        SmartLogger.getInstance().info(this, "Response has length: " + aResponseData.length);

        // Payloads under 19 bytes are treated as empty and skipped, and the connection stays up.
        if (aResponseData.length<19){
            SmartLogger.getInstance().info(this, "Response has not content");
            return;
        }
        DataInput bufferResponse = new DataInput(aResponseData);
        // The first string is the format tag, which is read and skipped; the second is the JSON
        // text of the message batch.
        bufferResponse.readUTF();
        String serializedObj = bufferResponse.readUTF();
        if (serializedObj == null) {
            return;
        }
        SmartLogger.getInstance().error(this, serializedObj);
        // The decoded batch becomes a MESSAGE event and is handed to the controller on this same
        // thread.
        JsonObject obj = this.jsonReader.fromJson(JsonObject.class,
                serializedObj);
        NetworkEvent event = new NetworkEvent(obj);
        socketController.receiveEvent(event);
    }

}
