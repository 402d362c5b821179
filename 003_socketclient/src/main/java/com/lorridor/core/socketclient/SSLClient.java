/*
 * Opens a client TLS socket with mutual authentication, configured through setters. It needs a
 * PKCS#8 RSA private key, a client certificate file, a root certificate file, and MD5 fingerprints
 * of the server and root certificates. connect requires all five settings and builds an SSLContext
 * from the custom key and trust managers. The trust manager accepts a server only when the
 * fingerprints of its first two chain certificates match and the server certificate verifies
 * against the root's public key. available checks for pending input with a short timeout.
 */
package com.lorridor.core.socketclient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.EncodedKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

public class SSLClient {

	private SSLSocket socket;

	/**
	 * Hostname and port default to localhost:443. The managers read the fields only during the
	 * handshake, which JSSE starts on first I/O, so certificate checks happen then and not in
	 * connect.
	 */
	public void connect() throws Exception {
		if (privateKey == null) {
			throw new Exception("Client private key is not set!");
		}
		if (certFilename == null) {
			throw new Exception("Client certificate file is not set!");
		}
		if (caFilename == null) {
			throw new Exception("Root certificate file is not set!");
		}
		if (serverFingerprint == null) {
			throw new Exception("Server certificate fingerprint is not set!");
		}
		if (caFingerprint == null) {
			throw new Exception("Root certificate fingerprint is not set!");
		}
		SSLContext sc = SSLContext.getInstance("SSL");
		sc.init(keyManagers, trustManagers, new SecureRandom());
		SocketFactory sslSocketFactory = sc.getSocketFactory();
		socket = (SSLSocket) sslSocketFactory.createSocket(hostname, port);
	}

	public void disconnect() throws Exception {
		socket.close();
	}

	public Socket getSocket() {
		return socket;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public void setPrivateKey(byte[] privateKey) {
		// Copies the array so later changes by the caller do not affect the key.
		this.privateKey = privateKey.clone();
	}

	public void setCertFilename(String certFilename) {
		this.certFilename = certFilename;
	}

	public void setCAFilename(String caFilename) {
		this.caFilename = caFilename;
	}

	public void setServerFingerprint(byte[] fingerprint) {
		serverFingerprint = fingerprint.clone();
	}

	public void setCAFingerprint(byte[] fingerprint) {
		caFingerprint = fingerprint.clone();
	}

	private int port = 443;
	private String hostname = "localhost";
	private byte[] privateKey;
	private String certFilename;
	private String caFilename;
	private byte[] serverFingerprint;
	private byte[] caFingerprint;

	private TrustManager[] trustManagers = new TrustManager[] {
		new X509TrustManager() {
			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}

			public void checkClientTrusted(X509Certificate[] certs, String authType) {
			}

			// certs[0] is the server certificate and certs[1] its issuer. Each MD5 digest (16
			// bytes) is compared byte by byte, and any error, such as a shorter chain or
			// fingerprint array, becomes a plain CertificateException that rejects the handshake.
			public void checkServerTrusted(X509Certificate[] certs, String authType)
					throws CertificateException {
				try {
					MessageDigest md = MessageDigest.getInstance("MD5");
					md.update(certs[0].getEncoded());
					byte[] fingerprint = md.digest();
					for (int i = 0; i < fingerprint.length; i++) {
						if (fingerprint[i] != serverFingerprint[i]) {
							throw new CertificateException();
						}
					}
					// digest() resets the MessageDigest, so the same instance hashes the second
					// certificate.
					md.update(certs[1].getEncoded());
					fingerprint = md.digest();
					for (int i = 0; i < fingerprint.length; i++) {
						if (fingerprint[i] != caFingerprint[i]) {
							throw new CertificateException();
						}
					}
					// server certificate must be signed by the configured root certificate
					X509Certificate caCert = loadCACertificate();
					// The presented issuer must carry the loaded root's public key, and the server
					// certificate's signature must verify against it.
					if (!certs[1].getPublicKey().equals(caCert.getPublicKey())) {
						throw new CertificateException();
					}
					certs[0].verify(caCert.getPublicKey());
				} catch (Exception e) {
					throw new CertificateException();
				}
			}
		}
	};

	// root certificate, from the classpath or the file system
	private X509Certificate loadCACertificate() throws Exception {
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		// A classpath resource is tried first; if it is null or reports 0 available bytes, the
		// same name is opened as a file path.
		InputStream caInStream = getClass().getResourceAsStream(caFilename);
		if (caInStream == null || caInStream.available() == 0) {
			caInStream = new FileInputStream(new File(caFilename));
		}
		try {
			return (X509Certificate) cf.generateCertificate(caInStream);
		} finally {
			caInStream.close();
		}
	}

	private KeyManager[] keyManagers = new KeyManager[] {
		new X509KeyManager() {
			public String[] getServerAliases(String keyType, Principal[] issuers) {
				return null;
			}

			public String[] getClientAliases(String keyType, Principal[] issuers) {
				return null;
			}

			// client certificate, from the classpath or the file system
			public X509Certificate[] getCertificateChain(String alias) {
				// A one-certificate chain; any load failure returns null instead of a chain.
				X509Certificate[] certs = new X509Certificate[1];
				try {
					CertificateFactory cf = CertificateFactory.getInstance("X.509");
					InputStream certInStream = getClass().getResourceAsStream(certFilename);
					if (certInStream == null || certInStream.available() == 0) {
						File certFile = new File(certFilename);
						certInStream = new FileInputStream(certFile);
					}
					certs[0] = (X509Certificate) cf.generateCertificate(certInStream);
					certInStream.close();
				} catch (Exception e) {
					certs = null;
				}
				return certs;
			}

			// client private key
			public PrivateKey getPrivateKey(String alias) {
				PrivateKey key = null;
				try {
					// The key bytes must be PKCS#8-encoded RSA; on any failure null is returned.
					EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);
					key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
				} catch (Exception e) {
					key = null;
				}
				return key;
			}

			public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
				return null;
			}

			public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
				// The same empty alias is chosen for every key type, and the chain and key methods
				// ignore the alias.
				return "";
			}
		}
	};

	/**
	 * Returns 0 when unconnected or on timeout. When the stream supports mark, one byte is read
	 * and pushed back so pending data is buffered before available() is asked. The 2 ms timeout
	 * keeps that read short, and finally restores the caller's timeout.
	 */
	public int available() throws IOException {
		int count = 0;
		int defaultTimeout = 0;
		if (socket != null) {
			InputStream in = socket.getInputStream();
			try {
				defaultTimeout = socket.getSoTimeout();
				socket.setSoTimeout(2);
				if (in.markSupported()) {
					in.mark(256);
					in.read();
					in.reset();
				}
				count = in.available();
			} catch (SocketTimeoutException e) {
				count = 0;
			} finally {
				socket.setSoTimeout(defaultTimeout);
			}
		}
		return count;
	}

}
