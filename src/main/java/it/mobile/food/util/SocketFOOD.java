/*
 * Sends one text message per call over a new TCP connection to port 8888. The address is the one
 * given to the constructor, or CONSTANTES.SQL_SERVER when none was given. Each send connects,
 * writes, flushes and closes, so no connection lasts past the call.
 */
package it.mobile.food.util;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

public class SocketFOOD{

    private PrintWriter out = null;
    public String resposta;
    private BufferedReader in = null;
    private int charsRead = 0;
    private char[] buffer = new char[2048];
    private String IP = "";

    /**
     * Connects only while socket is null, and an empty IP falls back to CONSTANTES.SQL_SERVER.
     */
    private void conectar() throws Exception {

        if (socket == null) {
            socket = new Socket( IP.isEmpty() ? CONSTANTES.SQL_SERVER : IP,8888);
            out = new PrintWriter(socket.getOutputStream());
        }

    }

    private void conectar(int timeout) throws Exception {

        if (socket == null) {
            socket = new Socket( IP.isEmpty() ? CONSTANTES.SQL_SERVER : IP,8888);
            // The timeout is in milliseconds and limits blocking reads on this socket.
            socket.setSoTimeout(timeout);
            out = new PrintWriter(socket.getOutputStream());
        }

    }

    public SocketFOOD(){}

    public SocketFOOD(String ip){
        IP = ip;
    }

    private Socket socket = null;

    public void enviarMSG(String mensagem) throws Exception {

        // An empty message fails before any connection is opened.
        if (mensagem.isEmpty())
            throw new Exception("Defina uma Mensagem a ser Enviada ao Socket!");

        conectar();

        out.write(mensagem);
        out.flush();

        // Closing the writer and setting socket back to null makes the next send open a fresh
        // connection.
        out.close();

        socket.close();
        socket = null;
    }

    public void enviarMSG(String mensagem, int timeout) throws Exception {

        if (mensagem.isEmpty())
            throw new Exception("Defina uma Mensagem a ser Enviada ao Socket!");

        conectar(timeout);

        out.write(mensagem);
        out.flush();

        out.close();

        socket.close();
        socket = null;
    }
}
