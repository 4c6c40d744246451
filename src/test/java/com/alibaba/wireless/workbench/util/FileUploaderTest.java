package com.alibaba.wireless.workbench.util;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The workbench's uploader sends each request to the address it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUploaderTest {

    @Test
    public void aGetGoesToTheAddressItIsGiven() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            new FileUploader().asyncGet("https://127.0.0.1:" + server.getLocalPort() + "/ping", null, null);
            // times out when the request goes elsewhere
            try (Socket asked = server.accept()) {
                assertTrue(asked.isConnected());
            }
        }
    }
}
