package smssend;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpPoster implements Runnable
{
  /**
   * The URL to send the request to.
   */
  private String url;
  
  private volatile boolean aborting = false;
  
  /**
   * The two vectors are index-paired and are changed only together under this object's lock.
   */
  private Vector requestQueue = new Vector();
  private Vector listenerQueue = new Vector();
  
  /**
   * Constructor.
   * @param url the URL to send to
   */
  public HttpPoster( String url )
  {
    this.url = url;
    Thread thread = new Thread(this);
    thread.start();
  }
  
  public synchronized void sendRequest(String request, HttpPosterListener listener) throws IOException
  {
    /*Add the request to the list of pending requests and add the corresponding listener*/
    requestQueue.addElement(request);
    listenerQueue.addElement(listener);
    /*Notify the sending thread (if blocking) that more work has become available*/
    notify();
  }
  
  public void run()
  {
    while(!aborting)
    {
      String request;
      HttpPosterListener listener;
      
      synchronized(this)
      {
        while(true)
        {
          /*Check if sending queue includes any entries. Break out of this loop
            if entries are found*/
          if(requestQueue.size()!=0)
          {
            
            /*Get the first request in the queue*/
            request = (String)requestQueue.elementAt(0);
            
            /*Remove the request from the list*/
            listener = (HttpPosterListener)listenerQueue.elementAt(0);
            requestQueue.removeElementAt(0);
            listenerQueue.removeElementAt(0);
            
            break;
            
          }
          /*If no entries were queued, then wait for sendRequest(...) to request the
            process. The loop will ensure that we continue waiting if we were
            notified but no request is queued.*/
            
          try
          {
            wait();
          }
          
          catch ( InterruptedException e )
          {
          }
          
          /*Stop if aborted while waiting*/
            
          if(aborting){
            return;
          }
        }
      }
      
      // Sent outside the lock, so sendRequest does not block during network I/O. Listener
      // callbacks run on this worker thread. A runtime exception ends only this request, so the
      // worker goes on with the queue.
      try
      {
        doSend(request, listener);
      }
      catch (RuntimeException e)
      {
        e.printStackTrace();
      }
      
    }
  }
  
  /**
   * The actual sending method.
   * @param request the request body
   * @param listener the listener to call when the response is done
   */
  private void doSend(String request, HttpPosterListener listener)
  {
    HttpConnection hc=null;
    DataInputStream dis = null;
    DataOutputStream dos = null;
    StringBuffer messagebuffer = new StringBuffer();
    int ch;
    long len;
    boolean wasError = false;
    
    try
    {
      
      hc = (HttpConnection) Connector.open( url, Connector.READ_WRITE );
      
      hc.setRequestMethod(HttpConnection.POST);
      hc.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
      hc.setRequestProperty("Content-Length", Integer.toString(request.length()));
      hc.setRequestProperty("Accept", "application/octet-stream");
      hc.setRequestProperty("Connection", "close");
      
      dos = hc.openDataOutputStream();
      
      byte[] request_body = request.getBytes();
      
      for(int i = 0; i < request_body.length; i++)
      {
        dos.writeByte(request_body[i]);
      }
      
      // The output is closed before opening the input, so the whole body is sent before the
      // response is read.
      dos.close();
      
      dis = new DataInputStream( hc.openInputStream() );
      len = hc.getLength();
      // With a known length, exactly len reads are made, and bytes past it are ignored. Otherwise
      // reading continues to end of stream.
      if(len!=-1)
      {
        for(int i = 0; i < len; i++)
        {
          if((ch = dis.read())!=-1)
          {
            // Each byte becomes one char, so multi-byte text is not decoded.
            messagebuffer.append((char)ch);
          }
        }
      }
      else
      {
        while ((ch = dis.read())!=-1)
        {
          messagebuffer.append((char)ch);
        }
      }
      dis.close();
      
    }
    catch ( IOException ioe )
    {
      // I/O failures reach the listener through handleHttpError as the text "ERROR!".
      wasError = true;
      messagebuffer = new StringBuffer("ERROR!");
    }
    finally  
    {
      try
      {
        if(hc!=null)
        {
          hc.close();
        }
      }
      catch(IOException ioe){ }
      try
      {
        if(dis!=null)
        {
          dis.close();
        }
      }
      catch(IOException ioe){ }
      try
      {
        if(dos!=null)
        {
          dos.close();
        }
      }
      catch(IOException ioe){ }
    }
    
    if ( wasError ) listener.handleHttpError( messagebuffer.toString() );
    else listener.receiveHttpResponse( messagebuffer.toString() );
    
  }
  
  /**
   * Releases this object for abortion.
   */
  public void abort()
  {
    // A doSend already running still completes before the worker exits.
    aborting = true;
    synchronized(this)
    {
      notify();
    }
  }
}
