/*
 * Performs one blocking HTTP GET or POST with the Apache HttpClient and keeps the outcome in
 * fields. send builds the request from the url and the params and headers lists, casting their
 * entries to NameValuePair. execute runs it on a new DefaultHttpClient, records the status line
 * and reads the entity into body through readStream. Callers read body afterwards, and on a fresh
 * request it stays null when the call fails or returns no entity.
 */
package com.zalbevio.briscola.main.multiplayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpRequest {
    private ArrayList params;
    private ArrayList headers;
    private String url;
    private int statusCode;
    private String reasonPhrase;
    /**
     * Package-visible so ServerChecker can read the response text once send returns.
     */
    String body;

    public HttpRequest(final String url) {
       
        params = new ArrayList();
        headers = new ArrayList();
        this.url = url;
    }

    /**
     * Appends a newline after every line, so a one-line reply x comes back as "x\n" even without a
     * trailing newline. An IOException in mid-read keeps the lines read so far, and the stream is
     * closed in every case.
     */
    private static String readStream(InputStream in) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder bodySb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                bodySb.append(line).append("\n");
            }
        } catch (IOException e) {
        } finally {
            try {
                in.close();
            } catch (IOException ex) {
            }
        }
        return bodySb.toString();
    }

    /**
     * On ClientProtocolException or IOException the connection manager is shut down and the
     * exception is swallowed, so fields are updated only up to the point of failure.
     */
    private void execute(HttpUriRequest request) {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse response = httpClient.execute(request);

            statusCode = response.getStatusLine().getStatusCode();
            reasonPhrase = response.getStatusLine().getReasonPhrase();

            HttpEntity entity = response.getEntity();

            if (entity != null) {
                InputStream inputStream = entity.getContent();
                body = readStream(inputStream);
                inputStream.close();
            }
        } catch (ClientProtocolException e) {
            httpClient.getConnectionManager().shutdown();
        } catch (IOException e) {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
	 * @param method HTTP method to use (GET or POST)
	 */
    public final void send(HttpMethod method) {
        try {
        switch (method) {
            case GET:
            {
                String combinedParams = "";
                // The first pair follows "?" and later ones "&". Only values are URL-encoded as
                // UTF-8, so pairs (oper, cv) and (q, a b) give "?oper=cv&q=a+b", and names are
                // appended as given.
                if (!params.isEmpty()) {
                    combinedParams += "?";
                    for (NameValuePair p : (ArrayList<NameValuePair>) params) {
                        String paramString = p.getName() + "=" + URLEncoder.encode(p.getValue(), "UTF-8");
                        if (combinedParams.length() > 1) {
                            combinedParams += "&" + paramString;
                        }
                        else
                            combinedParams += paramString;
                    }
                }
                HttpGet request = new HttpGet(url + combinedParams);
                for (NameValuePair h : (ArrayList<NameValuePair>) headers) {
                    request.addHeader(h.getName(), h.getValue());
                }
                execute(request);
                break;
            }
            case POST:
            {
                HttpPost request = new HttpPost(url);
                for (NameValuePair h : (ArrayList<NameValuePair>) headers) {
                    request.addHeader(h.getName(), h.getValue());
                }
                // Params go as a UTF-8 URL-encoded form body, and with none the POST carries no
                // entity.
                if (!params.isEmpty()) {
                    request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                }
                execute(request);
                break;
            }
        }
        } catch (UnsupportedEncodingException e) {
            // rethrown unchanged without declaring it
            throw HttpRequest.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so no throws clause is needed, while the
     * erased cast lets the checked exception pass through unchanged. The RuntimeException return
     * type lets callers write throw before the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
