/*
 * Runs one operating-system command and logs each line of its standard output, reading until the
 * stream ends, so the call blocks until the process closes its output. An IOException is printed
 * and never thrown to the caller.
 */
package com.veltatec.other;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * An utility class for execute operate system command
 * 
 */
public class CommandExecutor {

    /**
     * @param cmd
     *            the command to be executed
     */
    public static void runCommand(String cmd) {       
        Logger.debug("cmd", "cmd---->" + cmd);
        Runtime runtime = Runtime.getRuntime();
        try {
            // Runtime.exec(String) splits the command on whitespace and starts it without a shell,
            // so pipes, redirects and quoting are not interpreted.
            Process proc = runtime.exec(cmd);
            InputStream inputstream = proc.getInputStream();
            InputStreamReader inputstreamreader = new InputStreamReader(inputstream);
            BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
            String line = "";
            while ((line = bufferedreader.readLine()) != null) {
                Logger.debug("cmd", "strline---->" + line);
            }          
            bufferedreader.close();
            proc.getOutputStream().close();
            proc.getErrorStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
