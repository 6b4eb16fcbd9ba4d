/*
 * Blocking HTTP helpers that send GET or POST requests over HttpURLConnection and return the
 * status code with the body text, a decoded image, or the code alone. Each request method opens
 * its own connection with 15-second connect and read timeouts. It installs the platform SSL socket
 * factory and the default hostname verifier when the URL is HTTPS, and it sets an Authorization
 * header only when one is passed. getAutoritzacion builds that header value and parseToJSON turns
 * a returned body into a JSONObject. The calls block the calling thread, so on Android they must
 * not run on the main thread, and a code of -1 in a returned pair marks a failure to connect or to
 * read.
 */
package com.taltevia.g2reader.webservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.SSLCertificateSocketFactory;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
    /**
     * Used to percent-encode query values and sent as Accept-Charset; it does not control how
     * response bodies or POST bodies are decoded or encoded.
     */
    String charset = "UTF-8";

    /**
     * Sends a GET and returns the status code with the body text, using the error stream's body
     * for codes of 400 and above; params must not be null, and an empty map sends the link
     * unchanged.
     */
    public Pair<Integer, String> makeGetRequest(String link, String autoritzacion, HashMap<String,String> params) {
        int httpResult=-1;
        // consumir servicio rest con Basic Auth
        //Creates the request query from the params
        StringBuilder query = new StringBuilder();
        int count=0;
        //Create the GET query converting the params to usable format in the URL
        for(String param : params.keySet()){
            try {
                if (count!=0) // Si no es el primero añade el &
                    query.append("&");
                // Values are form-encoded but keys are appended as given, and the order follows
                // HashMap iteration, not insertion; for {"q": "a b"} the query becomes "q=a+b" and
                // the link gets "?q=a+b".
                query.append(param).append("=").append(URLEncoder.encode(params.get(param), charset));
            }catch(UnsupportedEncodingException e){
                e.printStackTrace();
            }
            count++;
        }
        //If the HashMap isn't empty the server URL is append the "?" plus all the Params.
        if(query.length()!=0)
            link+="?"+query.toString();

        //Do the GET connection
        HttpURLConnection urlConnection;
        try {
            URL url = new URL(link);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Accept-Charset", charset);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);

            //Check the certificate and the host name on HTTPS
            if ( urlConnection instanceof HttpsURLConnection  ) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection)urlConnection;
                // A handshake timeout of 0 and a null session cache are passed to the platform
                // factory, and the default verifier is set again explicitly so host names are
                // checked against the certificate.
                httpsConnection.setSSLSocketFactory(SSLCertificateSocketFactory.getDefault(0, null));
                httpsConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            }
            if(autoritzacion!=null)
                urlConnection.setRequestProperty("Authorization", autoritzacion);

            urlConnection.connect();


        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or opening the connection, including a malformed link,
            // returns -1 with an empty body before any response is read.
            return new Pair<>(httpResult, "");
        }
        StringBuilder sb = new StringBuilder();
        try {
            int responseCode = urlConnection.getResponseCode();
            InputStream in;
            // getInputStream throws for error statuses, so codes of 400 and above are read from
            // the error stream to keep the server's error body.
            if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                in = urlConnection.getErrorStream();

            } else {
                in = urlConnection.getInputStream();
            }
            InputStream inputStream = new BufferedInputStream(in);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            // readLine drops line terminators, so a multi-line body is returned joined into one
            // line; the reader uses the platform default charset, not the charset field.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            Log.i("JSONParser", "result: " + sb.toString());
            // The code is recorded only after the whole body is read, so a read failure returns -1
            // with whatever text was read before it.
            httpResult = responseCode;

        } catch (IOException e) {
            e.printStackTrace();
        }
        urlConnection.disconnect();

        return new Pair<>(httpResult, sb.toString());
    }

    /**
     * Like makeGetRequest, but decodes the body as a Bitmap only when the status is 200; any other
     * status returns that code with a null bitmap.
     */
    public Pair<Integer, Bitmap> makeGetImageRequest(String link, String autoritzacion, HashMap<String,String> params) {
        int httpResult=-1;
        // consumir servicio rest con Basic Auth
        //Creates the request query from the params
        StringBuilder query = new StringBuilder();
        int count=0;
        //Create the GET query converting the params to usable format in the URL
        for(String param : params.keySet()){
            try {
                if (count!=0) // Si no es el primero añade el &
                    query.append("&");
                query.append(param).append("=").append(URLEncoder.encode(params.get(param), charset));
            }catch(UnsupportedEncodingException e){
                e.printStackTrace();
            }
            count++;
        }
        //If the HashMap isn't empty the server URL is append the "?" plus all the Params.
        if(query.length()!=0)
            link+="?"+query.toString();

        //Do the GET connection
        HttpURLConnection urlConnection;
        try {
            URL url = new URL(link);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Accept-Charset", charset);
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);

            //Check the certificate and the host name on HTTPS
            if (urlConnection instanceof HttpsURLConnection){
                HttpsURLConnection httpsConnection = (HttpsURLConnection)urlConnection;
                httpsConnection.setSSLSocketFactory(SSLCertificateSocketFactory.getDefault(0, null));
                httpsConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            }
            if(autoritzacion!=null)
                urlConnection.setRequestProperty("Authorization", autoritzacion);

            urlConnection.connect();


        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is caught here, which includes a malformed link; the bitmap is null
            // and the code -1.
            return new Pair<>(httpResult, null);
        }

        Bitmap bmp = null;
        try {
            int responseCode = urlConnection.getResponseCode();
            if (responseCode==HttpURLConnection.HTTP_OK){
                InputStream inputStream = urlConnection.getInputStream();
                // BitmapFactory returns null rather than throwing when the bytes are not a
                // decodable image, so a 200 can still come back with a null bitmap.
                bmp = BitmapFactory.decodeStream(inputStream);
            }
            httpResult = responseCode;
        } catch (IOException e) {
            e.printStackTrace();
        }

        urlConnection.disconnect();

        return new Pair<>(httpResult, bmp);
    }


    /**
     * Posts jsonParams as the JSON request body and returns the status code with the body text,
     * read the same way as in makeGetRequest; on a connection or write failure the connection is
     * closed and -1 with an empty body is returned.
     */
    public Pair<Integer, String> makePostRequest(String link, String authoritzation, String jsonParams) {
        int httpResult=-1;
        HttpURLConnection conexion = null;
        try {
            URL url = new URL(link);
            conexion = (HttpURLConnection) url.openConnection();
            conexion.setDoOutput(true);
            conexion.setDoInput(true);
            conexion.setRequestMethod("POST");
            conexion.setRequestProperty("Accept-Charset", charset);
            conexion.setReadTimeout(15000);
            conexion.setConnectTimeout(15000);
            conexion.setRequestProperty("Content-Type", "application/json");

            if (conexion instanceof HttpsURLConnection  ) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection)conexion;
                httpsConnection.setSSLSocketFactory(SSLCertificateSocketFactory.getDefault(0, null));
                httpsConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            }
            if(authoritzation!=null)
                conexion.setRequestProperty("Authorization", authoritzation);

            conexion.connect();
            try (DataOutputStream os = new DataOutputStream(conexion.getOutputStream())) {
                // getBytes uses the platform default charset, so the body's encoding is
                // independent of the charset field and the Accept-Charset header; the
                // try-with-resources closes the stream, which ends the body before the response is
                // read.
                os.write(jsonParams.getBytes(), 0, jsonParams.getBytes().length);
                os.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (conexion != null)
                conexion.disconnect();
            return new Pair<>(httpResult, "");
        }

        StringBuilder sb = new StringBuilder();
        try {
            int responseCode = conexion.getResponseCode();
            InputStream in;
            if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                in = conexion.getErrorStream();

            } else {
                in = conexion.getInputStream();
            }
            InputStream inputStream = new BufferedInputStream(in);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            Log.i("JSON Parser", "result: " + sb.toString());
            httpResult = responseCode;

        } catch (IOException e) {
            e.printStackTrace();
        }
        conexion.disconnect();

        return new Pair<>(httpResult, sb.toString());
    }

    /**
     * Posts the JSON body and returns only the status code without reading the body; unlike
     * makePostRequest, IOExceptions reach the caller, and the finally block disconnects whether
     * the call succeeds or fails.
     */
    public Integer makePostRequestNotResponse(String link, String authoritzation, String jsonParams) throws IOException {
        URL url = new URL(link);
        HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
        conexion.setDoOutput(true);
        conexion.setDoInput(true);
        conexion.setRequestMethod("POST");
        conexion.setRequestProperty("Accept-Charset", charset);
        conexion.setReadTimeout(15000);
        conexion.setConnectTimeout(15000);
        conexion.setRequestProperty("Content-Type", "application/json");

        if (conexion instanceof HttpsURLConnection  ) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection)conexion;
            httpsConnection.setSSLSocketFactory(SSLCertificateSocketFactory.getDefault(0, null));
            httpsConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        }
        if(authoritzation!=null)
            conexion.setRequestProperty("Authorization", authoritzation);

        int result;
        try {
            conexion.connect();
            try (DataOutputStream os = new DataOutputStream(conexion.getOutputStream())) {
                os.write(jsonParams.getBytes(), 0, jsonParams.getBytes().length);
                os.flush();
            }
            result = conexion.getResponseCode();
        } finally {
            conexion.disconnect();
        }
        return result;
    }


    /**
     * Returns null instead of throwing when the text is not a JSON object, so callers must check
     * the result.
     */
    public JSONObject parseToJSON(String response){
        JSONObject jObj = null;

        try {
            jObj = new JSONObject(response);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());

        }
        return jObj;
    }

    /**
     * Builds a Basic Authorization value from the user and password, with NO_WRAP so the Base64
     * has no line breaks inside the header; user "u" and password "p" give "Basic dTpw", and a
     * null user or password gives null, so no header is sent.
     */
    public String getAutoritzacion(String usuari, String contrasenya){
        String buff="";
        if (usuari!=null && contrasenya!=null) {
            buff = usuari + ":" + contrasenya;
        }

        String auth ="";
        if (!buff.isEmpty())
            auth = "Basic " + Base64.encodeToString(buff.getBytes(), Base64.NO_WRAP);
        else auth=null;
        return auth;
    }

}
