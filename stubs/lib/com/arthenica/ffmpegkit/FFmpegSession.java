// Stand-in for FFmpegKit (com.arthenica.ffmpegkit), which is not served here; written from the app's calls.
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One ffmpeg command. It runs Debian's ffmpeg binary in a process: each stderr line goes to the log
 * callback, each progress line ("time=... size=...") also to the statistics callback, and the exit
 * code to the complete callback. An input given as "-fd N -i -" (a descriptor of this process) is
 * read here and written to the process's stdin; as in FFmpegKit that input is a pipe, so an MP4
 * whose index (moov) follows its data cannot be read. Debian's build has no Android encoder such as
 * h264_mediacodec: a command that asks for one fails as FFmpegKit fails without it.
 */
public class FFmpegSession {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern SIZE = Pattern.compile("size=\\s*(\\d+)(\\w*)");

    private final long sessionId = NEXT_ID.getAndIncrement();
    private final String[] arguments;
    private final FFmpegSessionCompleteCallback completeCallback;
    private final LogCallback logCallback;
    private final StatisticsCallback statisticsCallback;
    private final List<Log> logs = Collections.synchronizedList(new ArrayList<>());
    private volatile ReturnCode returnCode;
    private volatile Process process;
    private volatile boolean cancelled;
    volatile Future<?> future;

    private FFmpegSession(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
                          LogCallback logCallback, StatisticsCallback statisticsCallback) {
        this.arguments = arguments;
        this.completeCallback = completeCallback;
        this.logCallback = logCallback;
        this.statisticsCallback = statisticsCallback;
    }

    public static FFmpegSession create(String[] arguments, FFmpegSessionCompleteCallback completeCallback,
                                       LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(arguments, completeCallback, logCallback, statisticsCallback);
        FFmpegKitConfig.addSession(session);
        return session;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String[] getArguments() {
        return arguments;
    }

    /** Null until the process has ended. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public List<Log> getAllLogs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    /** Stops the process; the run then ends with ReturnCode.CANCEL. */
    public void cancel() {
        cancelled = true;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }

    void execute() {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        InputStream input = null;
        int inputFd = -1;
        List<String> args = Arrays.asList(arguments);
        for (int i = 0; i < args.size(); i++) {
            String arg = args.get(i);
            if ("-fd".equals(arg) && i + 1 < args.size()) {
                inputFd = Integer.parseInt(args.get(++i));
                continue;
            }
            command.add(arg);
        }
        int code;
        try {
            if (cancelled) {
                throw new InterruptedException();
            }
            boolean piped = command.contains("-") || command.contains("pipe:") || command.contains("pipe:0");
            if (piped) {
                input = inputFd >= 0 ? new FileInputStream("/proc/self/fd/" + inputFd) : InputStream.nullInputStream();
            }
            ProcessBuilder builder = new ProcessBuilder(command);
            if (!piped) {
                builder.redirectInput(new File("/dev/null"));
            }
            builder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
            process = builder.start();
            Thread feeder = null;
            if (piped) {
                InputStream source = input;
                feeder = new Thread(() -> feed(source, process.getOutputStream()), "ffmpeg-input-" + sessionId);
                feeder.start();
            }
            readLog(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8));
            code = process.waitFor();
            if (feeder != null) {
                feeder.join();
            }
        } catch (IOException e) {
            log("ffmpeg could not run: " + e.getMessage());
            code = 1;
        } catch (InterruptedException e) {
            code = ReturnCode.CANCEL;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
        returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : code);
        if (completeCallback != null) {
            completeCallback.apply(this);
        }
    }

    private static void feed(InputStream source, OutputStream stdin) {
        try (OutputStream out = stdin) {
            source.transferTo(out);
        } catch (IOException ignored) {
            // ffmpeg closed its stdin (it stopped reading or ended early)
        }
    }

    /** ffmpeg ends progress lines with '\r' and other lines with '\n'; both end a log line. */
    private void readLog(Reader reader) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = reader.read()) != -1) {
            if (c == '\n' || c == '\r') {
                if (line.length() > 0) {
                    log(line.toString());
                    line.setLength(0);
                }
            } else {
                line.append((char) c);
            }
        }
        if (line.length() > 0) {
            log(line.toString());
        }
    }

    private void log(String message) {
        Log log = new Log(sessionId, message);
        logs.add(log);
        if (logCallback != null) {
            logCallback.apply(log);
        }
        Matcher time = TIME.matcher(message);
        if (statisticsCallback != null && time.find()) {
            double millis = (Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                    + Double.parseDouble(time.group(3))) * 1000;
            long size = 0;
            Matcher sizeMatch = SIZE.matcher(message);
            if (sizeMatch.find()) {
                size = Long.parseLong(sizeMatch.group(1));
                String unit = sizeMatch.group(2).toLowerCase();
                size *= unit.startsWith("k") ? 1024 : unit.startsWith("m") ? 1024 * 1024 : 1;
            }
            statisticsCallback.apply(new Statistics(sessionId, millis, size));
        }
    }
}
