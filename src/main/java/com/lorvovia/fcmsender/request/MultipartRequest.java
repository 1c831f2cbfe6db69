/*
 * Wraps a multipart HTTP body in a Volley request whose response is read as a string. The
 * constructor stores the parameter and file maps and calls build(), which turns them into one
 * entity. That entity then supplies both the body bytes and the content type. isBusy is true from
 * construction until a response or an error is delivered.
 */
package com.lorvovia.fcmsender.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.CharsetUtils;

/**
 * This class is used to build files and parameters to be sent to the server.
 */
public class MultipartRequest extends Request<String> {

    private final Response.Listener<String> responseListener;
    private MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    private HttpEntity entity;
    /**
     * A random UUID wrapped in dashes makes the boundary unlikely to appear inside any part's
     * content.
     */
    private String boundary = "--------" + UUID.randomUUID().toString() + "--------";
    private boolean isBusy = false;

    private HashMap<String, String> files;
    private HashMap<String, String> parameters;

    public MultipartRequest(int method, String url, HashMap<String, String> files, HashMap<String, String> parameters,
                            Response.ErrorListener errorListener, Response.Listener<String> responseListener) {
        super(method, url, errorListener);

        this.responseListener = responseListener;
        this.files = files;
        this.parameters = parameters;

        // getBody and getBodyContentType both read entity, so build must run before the request is
        // queued.
        build();

        // Set after build, so the flag reads true from construction until deliverResponse or
        // deliverError clears it.
        isBusy = true;
        setShouldCache(false);
    }

    /**
     * This method build and prepare all the files and parameters before sending to server.
     *
     * @see MultipartEntityBuilder
     * @see HttpEntity
     */
    public void build() {
        try {
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            builder.setBoundary(boundary);
            builder.setCharset(CharsetUtils.get("UTF-8"));

            if (parameters != null) {
                for (String key : parameters.keySet()) {
                    String value = parameters.get(key);
                    // Each parameter value becomes a text part labelled application/json in UTF-8,
                    // whatever the value holds.
                    builder.addTextBody(key, value, ContentType.create("application/json", Charset.forName("UTF-8")));
                }
            }

            if (files != null) {
                for (String key : files.keySet()) {
                    String fileUri = files.get(key);

                    // Map values are filesystem paths, and each one becomes a file part under its
                    // key.
                    FileBody fileBody = new FileBody(new File(fileUri));
                    builder.addPart(key, fileBody);
                }
            }

            entity = builder.build();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the boundary to the builder and rebuilds entity, so the header and body agree on it;
     * parts added earlier stay in the builder.
     */
    public void setBoundary(String boundary) {
        this.boundary = boundary;
        builder.setBoundary(boundary);
        entity = builder.build();
    }

    public String getBoundary() {
        return boundary;
    }

    @Override
    public String getBodyContentType() {
        // The value carries the boundary, in the form multipart/form-data; boundary=..., so the
        // server can split the parts.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // The whole body is buffered in memory. An IOException is rethrown as AuthFailureError
            // because getBody declares only that type.
            entity.writeTo(bos);
        } catch (IOException e) {
            e.printStackTrace();
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            throw new AuthFailureError("IOException writing to ByteArrayOutputStream", e);
        }

        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result;

        try {
            // Uses the charset named in the response's Content-Type header, or UTF-8 when none is
            // given.
            String responseString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            result = Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }

        return result;
    }

    @Override
    protected void deliverResponse(String response) {
        isBusy = false;

        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // The superclass passes the error to the error listener given in the constructor, and busy
        // is cleared after that.
        super.deliverError(error);

        isBusy = false;
    }

    public boolean isBusy() {
        return isBusy;
    }
}
