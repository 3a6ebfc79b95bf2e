/*
 * Part of the stand-in for the app's servers (see StubServer): one HTTP answer.
 */
package com.garlavo.stub.server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply json(Object value) {
        return json(200, value);
    }

    static Reply json(int status, Object value) {
        return text(status, "application/json; charset=utf-8", Json.write(value));
    }

    /**
     * The members as XML: a &lt;result&gt; element holding an element a member, a map's members
     * nested in theirs.
     */
    static Reply xml(Map<String, Object> members) {
        StringBuilder out = new StringBuilder("<result>");
        writeXml(out, members);
        return text(200, "application/xml; charset=utf-8", out.append("</result>").toString());
    }

    private static void writeXml(StringBuilder out, Map<?, ?> members) {
        for (Map.Entry<?, ?> member : members.entrySet()) {
            out.append('<').append(member.getKey()).append('>');
            if (member.getValue() instanceof Map) {
                writeXml(out, (Map<?, ?>) member.getValue());
            } else {
                out.append(NlsService.escape(String.valueOf(member.getValue())));
            }
            out.append("</").append(member.getKey()).append('>');
        }
    }

    static Reply html(String html) {
        return text(200, "text/html; charset=utf-8", html);
    }

    static Reply text(int status, String contentType, String text) {
        return new Reply(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply notFound(String what) {
        return text(404, "text/plain; charset=utf-8", "Not found: " + what);
    }

    static Reply redirect(String location) {
        Reply reply = text(302, "text/plain; charset=utf-8", location);
        reply.headers.put("Location", location);
        return reply;
    }

    /**
     * An NLS answer: {"code": code} and the members given in pairs (name, value).
     */
    static Reply code(String code, Object... members) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        for (int i = 0; i + 1 < members.length; i += 2) {
            answer.put(String.valueOf(members[i]), members[i + 1]);
        }
        return json(answer);
    }
}
