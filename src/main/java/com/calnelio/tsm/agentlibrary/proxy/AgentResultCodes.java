package com.calnelio.tsm.agentlibrary.proxy;

/**
 * Marks the holders of a session's result codes. The codes are plain ints: 0 session ended,
 * 1 connection error (retried), 4 no session, 7 request in progress, the server's X-GTO-ResultCode
 * (10 success), and 1000 and above fatal (1020 bad HTTP status, 1021 bad protocol, 1022 bad
 * content type, 1023 empty body, 1041 empty URL, 1042 aborted, 1100 script left pending).
 */
public interface AgentResultCodes {
}
