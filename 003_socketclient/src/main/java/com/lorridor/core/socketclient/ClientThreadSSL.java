package com.lorridor.core.socketclient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.eclipse.core.runtime.IStatus;
import org.jdom.Document;
import org.jdom.JDOMException;

/**
 * Controls the socket connection and client thread.
 * Used to invoke commands and events on the remote engine
 * SSL is supported
 */

public class ClientThreadSSL extends ClientThread {
	
	/**
	 * Replaced on every connection attempt, even one that fails.
	 */
	public SSLClient sslclient = null;
	
	/**	Root constructor.*/		
	public ClientThreadSSL(String threadName) {
		super(threadName);
	}
		

	/**
	 * Returns null when the client key cannot be loaded or the SSL connection cannot be set up.
	 */
	protected Socket getSocketClient (String serverName, int portNumber)
	{
	    // expected fingerprint of the server certificate
	    byte[] certFingerprint = { 
	            (byte)0xb3,(byte)0x81,(byte)0xdf,(byte)0xad,
	            0x2c,0x50,0x47,0x6d,
	            (byte)0xa2,0x12,0x61,(byte)0xeb,
	            0x32,(byte)0x80,(byte)0xbd,(byte)0xb7	             
	    };
	    
	    // expected fingerprint of the pe_ca.crt file
	    byte[] caFingerprint = { 
	            0x23,(byte)0xC0,0x57,0x3f,
	            0x18,0x7e,(byte)0xbe,(byte)0xf2,
	            (byte)0xb2,(byte)0xb0,(byte)0xb8,(byte)0x98,
	            0x08,(byte)0xa2,(byte)0x8a,(byte)0xce
	    };
	    
	    // Filled from the pe_client.der resource found next to this class.
	    byte[] privateKey = (byte[]) null;
	    
	    Socket newClient = null;

        try {
            InputStream in = this.getClass().getResourceAsStream("pe_client.der");
                // The buffer is sized from available() and filled by a single read.
                privateKey = new byte[in.available()];
                in.read(privateKey);
                in.close();
        } catch (IOException e) {
            PESocketActivator.logAppend(IStatus.ERROR,"Could not load private key");
            return null;
        }
        

        try {

            sslclient = new SSLClient();
            sslclient.setHostname(serverName);
            sslclient.setPort(portNumber);
            /* Private key loaded from the bundled resource */
            sslclient.setPrivateKey(privateKey);
            sslclient.setCertFilename("pe_client.crt");
            sslclient.setCAFilename("pe_ca.crt");
            
            //optional
            sslclient.setServerFingerprint(certFingerprint);
            sslclient.setCAFingerprint(caFingerprint);

            sslclient.connect();
            newClient = sslclient.getSocket();
            
        } catch (Exception e) {
            newClient = null;
        }
        
        return newClient;
	}
	

    /**
     * Read some data from server's socket.
     * @return the document accumulated on client side
     */
    protected Document readMessageFromSocket() {
        // numBytesInBuffer survives between calls, so bytes left over from the previous message
        // count toward this header.
        Document doc = null;
        
        int messageLen = 0;
        int num  = -1;
        int numBytesReceived = 0;	
        try {       
	        // Polls until HEADER_SIZE bytes are buffered or a read returns nothing.
	        while (numBytesInBuffer<HEADER_SIZE && num!=0) {
	        	int timeout=0;
	        	try {	                    
	            	//use a short timeout for the socket while reading
	        		timeout = client.getSoTimeout(); 	        		
	        		// A 2 ms timeout turns the blocking read into a poll; the finally block
	        		// restores the caller's timeout.
	        		client.setSoTimeout(2);
	        		num = inFromServer.read(readBuffer, numBytesInBuffer, HEADER_SIZE);
	            } catch (SocketTimeoutException e) {
	            	// A timeout counts as zero bytes, which ends the header loop.
	            	num=0;
	            } 
	            catch (Exception t) {
	                disconnect();
	            	return null;
	            } finally {
		        	//restore original timeout for client
		            if (client!=null && client.isConnected()) {
		            	client.setSoTimeout(timeout);
		            }            	
	            }
	           
	            numBytesInBuffer+=num;
	            numBytesReceived +=num;
	        }
	        
	        // Parsing starts only if this call received new bytes or a full header is already
	        // buffered; otherwise null is returned and the buffer is kept.
	        if (numBytesReceived>0 || numBytesInBuffer>=HEADER_SIZE) {	        
				//check for envelope
				char tag[]=new char[HEADER_SIZE];
				for (int i=0;i<HEADER_SIZE;i++) {
					tag[i] = (char)readBuffer[i];
				}			
				String envelopeStr = String.copyValueOf(tag, 0, HEADER_SIZE);	
				if (!envelopeStr.contains(CommonStrings.KWD_ENVELOPE)) {
					//did not find
	
				} else {
					//found the envelope, so lets check length attribute
					if (envelopeStr.contains("length")) {
						// The first double-quoted value in the header is taken as the length, so
						// length must be the first quoted attribute; e.g. <Envelope length="1234">
						// gives 1234.
						int startIndex = envelopeStr.indexOf('"',0)+1;
						int endIndex = envelopeStr.indexOf('"', startIndex);
						String sizeStr = envelopeStr.substring(startIndex, endIndex).trim();
						try {							
							messageLen = Integer.valueOf(sizeStr);
							// An oversized message drops the connection, since it could not fit in
							// readBuffer.
							if (messageLen>MAX_BUFFER_SIZE) {
								PESocketActivator.logAppend(IStatus.ERROR, "File is larger, then allowed! " +
										"length="+String.valueOf(messageLen)+
										", MAX_BUFFER_SIZE="+String.valueOf(MAX_BUFFER_SIZE)+".");																
								disconnect();
								return null;
							}
						} catch (NumberFormatException e) {	
							// An unparsable length copies no message bytes, so only the XML header
							// is parsed and null is returned.
							messageLen = 0;
						}			 
				
						// Reads the remainder until messageLen bytes are buffered or a poll
						// returns nothing.
						if (messageLen>0 && messageLen>=numBytesInBuffer) {
							//read the rest of the file from the socket
							num = numBytesReceived = 0;
							do {
								int timeout=0;
					        	try {	                        	
				            		timeout = client.getSoTimeout(); 	        		
	  							    client.setSoTimeout(2);					            
								    // The read is capped at messageLen so bytes of a following
								    // message stay on the socket.
								    num = inFromServer.read(readBuffer, numBytesInBuffer, messageLen-numBytesInBuffer);
								    numBytesInBuffer += num;
								    numBytesReceived +=num;
					            } catch (SocketTimeoutException e) {
					            	num = 0;
					            } catch (Exception t) {
					            	t.printStackTrace();
					    			PESocketActivator.logAppend(IStatus.ERROR,
					    					                    "numBytesInBuffer = "+String.valueOf(numBytesInBuffer)+"\n"+
					    					                    "messageLen = "+String.valueOf(messageLen)+"\n"+
					    					                    t.getMessage());
					    			disconnect();
					    			return null;
					            } finally {
						        	//restore original timeout for client
						            client.setSoTimeout(timeout);
					            }			              
							} while (true && numBytesInBuffer<messageLen && numBytesReceived!=0);	      			
							// Incomplete message: keep the buffered bytes and continue on the next call.
							if (numBytesInBuffer<messageLen) {
								return null;
							}
								            
						}			           
					}
	
					//here we ready to read the message
			
					//prepend the XML header to the message data
					byte[] doubleByteBuffer = new byte[messageLen+XML_HEADER.length()];
					//conversion from char to byte for the header
					for (int i=0;i<XML_HEADER.length();i++) {					
						// Each header char is cast to one byte, so XML_HEADER must hold only
						// single-byte characters.
						doubleByteBuffer[i]=(byte)XML_HEADER.charAt(i);
					}
					
					System.arraycopy(readBuffer, 0, doubleByteBuffer, XML_HEADER.length(), messageLen);
					// Bytes beyond this message are shifted to the front for the next call; e.g.
					// 120 buffered with messageLen 100 leaves 20.
					if (messageLen<numBytesInBuffer) {
						System.arraycopy(readBuffer, messageLen, readBuffer, 0, numBytesInBuffer-messageLen);
						numBytesInBuffer -= messageLen;
					} else {
						numBytesInBuffer = 0;
					}
		
					ByteArrayInputStream tmpStream =  
						new ByteArrayInputStream(doubleByteBuffer);
					
					//read document from the stream
					doc = builder.build(tmpStream);
					tmpStream.close();
				}
	        }
        } catch (JDOMException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
        	e.printStackTrace();
        	return null;
        }
        
        return doc;
    }
    
}
