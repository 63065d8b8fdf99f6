/*
 * Reads a raw resource as UTF-8 text line by line and substitutes the video id into it. Any
 * failure returns an empty string instead of throwing.
 */
package com.web.player.util;

import android.content.Context;
import android.content.res.Resources;

import com.web.player.WebPlayerResources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@SuppressWarnings("unused")
public class RawResourceReader {
    
    /**
     * Reads the raw player page and puts the video id in place of [VIDEO_ID]
     */
    public static String loadHtml(Context context, String videoId, String backgroundColor){
      InputStream inputStream = null;
      InputStreamReader  inputStreamReader = null;
      BufferedReader bufferReader = null;
      try{
          // A missing resource id throws Resources.NotFoundException and a null context throws
          // NullPointerException; both are caught below.
          inputStream = context.getResources().openRawResource(WebPlayerResources.RawResources.web_player);
          if(inputStream != null){

              inputStreamReader = new InputStreamReader(inputStream, "utf-8");
              bufferReader = new BufferedReader(inputStreamReader);
              String line = "";
                  StringBuilder builder = new StringBuilder("");
                  // readLine strips line terminators, so each line gets "\n" added back; a final
                  // line with no terminator also gains one, and CRLF text comes out with LF only.
                  while ((line = bufferReader.readLine()) != null) {
                      builder.append(line + "\n");
                  }
                  inputStream.close();

                // Every occurrence of the placeholder is replaced; a null videoId throws here and
                // leads to an empty string return. backgroundColor is not used.
                builder = new StringBuilder(builder.toString().replace("[VIDEO_ID]", videoId));

                  return builder.toString();
                  
                  
          }
      
      }catch(Resources.NotFoundException nfe){
          if(nfe != null){
              nfe.printStackTrace();
          }
      }catch(IOException ioe){
          if(ioe != null){
              ioe.printStackTrace();
          }
      }catch(NullPointerException npe){
          if(npe != null){
              npe.printStackTrace();
          }
      }catch(StringIndexOutOfBoundsException soe){
          if(soe != null){
              soe.printStackTrace();
          }
      }catch(Exception e){
          if(e != null){
              e.printStackTrace();
          }
      }finally{
          // This also runs after the return above; closing the BufferedReader closes the wrapped
          // reader and stream as well.
          try{
              if(inputStream != null){
                  inputStream.close();
                  inputStreamReader.close();
                  bufferReader.close();
              }
          }catch(IOException ioe){
              ioe.printStackTrace();
          }
      }
      // Reached when the stream is null or any exception was caught, so callers see "" rather than
      // an error.
      return "";
    }
}
