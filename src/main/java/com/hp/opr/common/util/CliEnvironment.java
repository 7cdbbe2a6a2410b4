package com.hp.opr.common.util;

import com.hp.opr.util.api.logger.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Set;

public class CliEnvironment
{

    private static final Logger s_log = Logger.get(CliEnvironment.class);

    private String m_executionResult = null;
    private static final int READ_BUFFER_SIZE = 512;
    
    public CliEnvironment() {
        
    }
    
    public String getBsmTempDir() {
        return BsmEnvironment.getBsmTempDir();
    }
    
    /**
     * Execute a command line command. The call is blocking.
     * 
     * @param command
     *            command to be called, relative to the LCore bin directory
     * @return <code>true</code> if the command has being executed successfully, <code>false</code> else.
     * 
     */
    public boolean performLCoreCliCommand(String command) {
        String newCommand = BsmEnvironment.getLCoreBinPath() + command;
        return performCliCommand(newCommand);
    }
    
    /**
     * Gets the short hostname of the local server (inaddress.getHostName())
     * 
     * @return hostname of the local server
     */
    public String getHostname() {
        return BsmEnvironment.getLocalHostInfoFromInetAddress().getDnsName();
    }

    /**
     * Gets the full hostname of the local server (inaddress.getCanonicalHostName())
     * 
     * @return hostname of the local server
     */
    public String getFullHostname() {
        return BsmEnvironment.getFullLocalHostNameFromInetAddress();
    }
    
    
    
    /**
     * Execute a LCore command line command. The call is blocking.
     * 
     * @param command
     *            command to be called, relative to the LCore bin directory
     * @return the output of the command, or an empty string if there is none.
     * 
     */
    public String performLCoreCliCommandWithResult(String command) {
        Runtime rt = Runtime.getRuntime();
        String line = "";
        String result = "";
        try {
            s_log.debug("Executing LCore Command: " + command);
            Process proc = rt.exec(BsmEnvironment.getLCoreBinPath() + command);
            // Both outputs are read from the start, so the command never blocks on a full pipe.
            StreamReader output = new StreamReader(proc.getInputStream());
            StreamReader errors = new StreamReader(proc.getErrorStream());

            try {
                proc.waitFor();
            } catch (InterruptedException e) {
                s_log.error(e, "Thread for process executing command " + command + " was interrupted by another thread");
            }

            int subProcExitValue = proc.exitValue();

            InputStream inputStream;
            if (subProcExitValue > 1) {
                inputStream = errors.read();
            } else {
                s_log.debug("Successfully executed command " + command);
                inputStream = output.read();
            }

            try {
                BufferedReader resultReader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    StringBuffer stringBuffer = new StringBuffer();
                    line = resultReader.readLine();
                    if (line != null) {
                        stringBuffer.append(line);
                    }
                    while ((line = resultReader.readLine()) != null) {
                        stringBuffer.append('\n').append(line);
                    }
                    if ((stringBuffer != null) && (stringBuffer.length() != 0)) {
                        s_log.debug("Execution of command " + command + " returns the following result:\n" + stringBuffer);
                        result = stringBuffer.toString();
                    }
                } finally {
                    resultReader.close();
                }
            } finally {
                inputStream.close();
            }

        } catch (IOException e) {
            s_log.error(e, "Error reading output of command " + command);
        }
        return result;
    }
    
    
    
    
    
    
    /**
     * Execute a command line command. The call is blocking. The command is only successful if the exit value is zero
     * 
     * @param command
     *            command to be called
     * @return <code>true</code> if the command has being executed successfully, <code>false</code> else.
     * 
     */
    public boolean performCliCommandWithExitValue(String command) {
        boolean successfullyExecuted = false;
        Runtime rt = Runtime.getRuntime();

        m_executionResult = "";
        try {
            s_log.debug("Command: " + command);
            Process proc = rt.exec(command);
            // Both outputs are read from the start, so the command never blocks on a full pipe;
            // the standard output is dropped.
            new StreamReader(proc.getInputStream());
            StreamReader errors = new StreamReader(proc.getErrorStream());
            try {
                proc.waitFor();
            } catch (InterruptedException e) {
                s_log.error(e, "Thread for process executing command " + command + " was interrupted by another thread");
            }
            int exitValue = proc.exitValue();
            InputStream inputStream = errors.read();

            try {
                BufferedReader resultReader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    StringBuilder allOutput = new StringBuilder();
                    char[] buffer = new char[READ_BUFFER_SIZE];

                    int numberReadChars = resultReader.read(buffer, 0, READ_BUFFER_SIZE);

                    if (numberReadChars > 0) {
                        allOutput.append(buffer, 0, numberReadChars);
                    }
                    if ((allOutput.length() > 0)&&(exitValue!=0)) {
                        s_log.error("Execution of command failed: " + command + " \n Output: ");
                        m_executionResult = allOutput.toString();
                        successfullyExecuted = false;
                    } else {
                        successfullyExecuted = exitValue == 0;
                    }
                } finally {
                    resultReader.close();
                }
            } finally {
                inputStream.close();
            }

        } catch (IOException e) {
            s_log.error(e, "Error reading output of command " + command);
        }
        return successfullyExecuted;
    }

    
    
    /**
     * Execute a command line command. The call is blocking. The command is only successful if the exit value is zero or the error is listed in the setHelpExitCodes
     * 
     * @param command
     *            command to execute
     * @param setHelpExitCodes
     *            exit values to be ignored
     * @return <code>true</code> if the command has being executed successfully, <code>false</code> else.
     * 
     */

    public boolean performCliCommandWithIgnoreSet(String command, Set<Integer> setHelpExitCodes) {
        boolean successfullyExecuted = false;
        Runtime rt = Runtime.getRuntime();

        m_executionResult = "";
        try {
            s_log.debug("Command: " + command);
            Process proc = rt.exec(command);
            // Both outputs are read from the start, so the command never blocks on a full pipe;
            // the standard output is dropped.
            new StreamReader(proc.getInputStream());
            StreamReader errors = new StreamReader(proc.getErrorStream());
            try {
                proc.waitFor();
            } catch (InterruptedException e) {
                s_log.error(e, "Thread for process executing command " + command + " was interrupted by another thread");
            }
            int exitValue = proc.exitValue();
            InputStream inputStream = errors.read();

            try {
                BufferedReader resultReader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    StringBuilder allOutput = new StringBuilder();
                    char[] buffer = new char[READ_BUFFER_SIZE];

                    int numberReadChars = resultReader.read(buffer, 0, READ_BUFFER_SIZE);

                    if (numberReadChars > 0) {
                        allOutput.append(buffer, 0, numberReadChars);
                    }
                    if ((allOutput.length() > 0) && (!setHelpExitCodes.contains(exitValue))) {
                        s_log.error("Execution of command failed: " + command + " \n Output: " + allOutput.toString());
                        m_executionResult = allOutput.toString();
                        successfullyExecuted = false;
                    } else {
                        successfullyExecuted = (exitValue == 0) || setHelpExitCodes.contains(exitValue);
                    }
                } finally {
                    resultReader.close();
                }
            } finally {
                inputStream.close();
            }

        } catch (IOException e) {
            s_log.error(e, "Error reading output of command " + command);
        }
        return successfullyExecuted;
    }

    

    /**
     * Execute a command line command. The call is blocking.
     * 
     * @param command
     *            command to be called
     * @return <code>true</code> if the command has being executed successfully, <code>false</code> else.
     * 
     */
    public boolean performCliCommand(String command) {
        boolean successfullyExecuted = false;
        Runtime rt = Runtime.getRuntime();

        m_executionResult = "";
        try {
            s_log.debug("Command: " + command);
            Process proc = rt.exec(command);
            // The standard output is read and dropped, so the command never blocks on a full pipe.
            new StreamReader(proc.getInputStream());

            InputStream inputStream = proc.getErrorStream();

            try {
                BufferedReader resultReader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    StringBuilder allOutput = new StringBuilder();
                    char[] buffer = new char[READ_BUFFER_SIZE];

                    int numberReadChars = resultReader.read(buffer, 0, READ_BUFFER_SIZE);

                    if (numberReadChars > 0) {
                        allOutput.append(buffer, 0, numberReadChars);
                    }
                    if (allOutput.length() > 0) {
                        s_log.error("Error reading output of command " + command + " \n delivered empty result!");
                        m_executionResult = allOutput.toString();
                        successfullyExecuted = false;
                    } else {
                        successfullyExecuted = true;
                    }
                } finally {
                    resultReader.close();
                }
            } finally {
                inputStream.close();
            }

        } catch (IOException e) {
            s_log.error(e, "Error reading output of command " + command);

        }
        return successfullyExecuted;
    }

    /**
     * Returns the Lcore install dir
     * 
     * @return Path to Lcore Installation
     */
    public String getLcoreInstallDir() {
        return BsmEnvironment.getLCoreInstallDir();
    }

    /**
     * Returns the Lcore bin dir
     * 
     * @return Path to Lcore bin dir
     */
    public String getLcoreBinDir(){
        return BsmEnvironment.getLCoreBinPath();
    }
    
    public String encrypt(String toBeEncrypted)
    {
        // call the BSM crypt service
        return ConnectedServerPasswordHelper.encrypt(toBeEncrypted);
    }
    
    public String decrypt(String toBeDecrypted)
    {
        // call the BSM crypt service
        return ConnectedServerPasswordHelper.decrypt(toBeDecrypted);
    }
    
    public String getExecutionResult()
    {
        return m_executionResult;
    }

    /**
     * Reads a stream of a command to its end on a daemon thread, started at once.
     */
    private static final class StreamReader extends Thread {
        private final InputStream m_stream;
        private final ByteArrayOutputStream m_content = new ByteArrayOutputStream();

        StreamReader(InputStream stream) {
            m_stream = stream;
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            try {
                m_stream.transferTo(m_content);
            } catch (IOException e) {
                s_log.error(e, "Error reading output of command");
            }
        }

        /**
         * Waits until the stream has ended and gives what it held.
         */
        InputStream read() {
            try {
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return new ByteArrayInputStream(m_content.toByteArray());
        }
    }
}
