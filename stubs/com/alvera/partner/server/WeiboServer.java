/*
 * Stand-in for Sina Weibo's server, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 that serves what the app's weibo client calls: the OAuth2
 * authorize page, whose form redirects to the app's redirect URL with an access token in the
 * fragment, and statuses/upload.json, which posts a status (with its picture when one is sent) for
 * the token's user. It keeps the tokens and statuses it was given. Tests and the start run it
 * in-process through shared(), which sets the system property alvera.weibo that the client reads;
 * main() serves on port 8581 for a manual run.
 */
package com.alvera.partner.server;

import com.alvera.partner.server.BackendServer.Reply;
import com.alvera.partner.server.BackendServer.Req;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WeiboServer {

	/** One posted status: its user, text, the app key that sent it, and its picture (null when none was sent). */
	public static final class Status {
		public final long id;
		public final String uid, text, source;
		public final byte[] pic;

		Status(long id, String uid, String text, String source, byte[] pic) {
			this.id = id;
			this.uid = uid;
			this.text = text;
			this.source = source;
			this.pic = pic;
		}
	}

	private static final long EXPIRES_IN = 7 * 86400;
	private static WeiboServer shared;

	private final HttpServer http;
	private final String baseUrl;
	private final Map<String, String[]> tokens = new HashMap<String, String[]>();
	private final List<Status> statuses = new ArrayList<Status>();
	private final SecureRandom random = new SecureRandom();

	/** The one server of this JVM (class loader), on an ephemeral port; sets alvera.weibo to its base URL. */
	public static synchronized WeiboServer shared() {
		if (shared == null) {
			shared = new WeiboServer(0);
		}
		return shared;
	}

	public static void main(String[] args) {
		WeiboServer server = new WeiboServer(args.length > 0 ? Integer.parseInt(args[0]) : 8581);
		System.out.println("weibo stand-in serving on " + server.baseUrl());
	}

	private WeiboServer(int port) {
		http = BackendServer.listen(port, "weibo-stand-in");
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
		System.setProperty("alvera.weibo", baseUrl);
		http.createContext("/", this::serve);
		http.start();
	}

	public String baseUrl() {
		return baseUrl;
	}

	/** Forgets every token and status. */
	public synchronized void reset() {
		tokens.clear();
		statuses.clear();
	}

	/** The statuses posted so far, oldest first. */
	public synchronized List<Status> statuses() {
		return new ArrayList<Status>(statuses);
	}

	private void serve(HttpExchange ex) {
		BackendServer.send(ex, () -> {
			Req req = new Req(ex);
			synchronized (this) {
				// Real Weibo serves its authorize page and the grant under /oauth2/authorize; here
				// both are at /authorize, where GET gives the form and POST gives the answer.
				if (req.path.equals("/authorize")) {
					return req.method.equals("POST") ? grant(req, ex) : authorizePage(req);
				} else if (req.path.equals("/statuses/upload.json") && req.method.equals("POST")) {
					return upload(req);
				}
				return error(404, "no such API: " + req.path);
			}
		});
	}

	/** The login form: a Weibo account name, then allow or deny. */
	private Reply authorizePage(Req r) {
		if (r.get("client_id").isEmpty() || r.get("redirect_uri").isEmpty()) {
			return error(400, "client_id and redirect_uri are required");
		}
		return new Reply(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>微博授权</title></head><body>"
				+ "<form method=\"post\" action=\"/authorize\"><input type=\"hidden\" name=\"client_id\" value=\"" + esc(r.get("client_id"))
				+ "\"><input type=\"hidden\" name=\"redirect_uri\" value=\"" + esc(r.get("redirect_uri"))
				+ "\"><p>账号 <input name=\"userId\"></p><button name=\"action\" value=\"allow\">授权</button>"
				+ "<button name=\"action\" value=\"deny\">取消</button></form></body></html>");
	}

	/** The form's answer: a redirect to redirect_uri whose fragment holds the token, or access_denied. */
	private Reply grant(Req r, HttpExchange ex) throws Exception {
		String redirect = r.get("redirect_uri");
		if (r.get("client_id").isEmpty() || redirect.isEmpty()) {
			return error(400, "client_id and redirect_uri are required");
		}
		String fragment;
		if (r.get("action").equals("deny")) {
			fragment = "error=access_denied&error_description=" + URLEncoder.encode("用户取消了授权", "UTF-8");
		} else if (r.get("userId").trim().isEmpty()) {
			fragment = "error=invalid_request&error_description=" + URLEncoder.encode("请输入账号", "UTF-8");
		} else {
			byte[] b = new byte[16];
			random.nextBytes(b);
			StringBuilder token = new StringBuilder();
			for (byte x : b) token.append(String.format("%02x", x));
			String uid = r.get("userId").trim();
			tokens.put(token.toString(), new String[] { uid, r.get("client_id"),
					String.valueOf(System.currentTimeMillis() + EXPIRES_IN * 1000) });
			fragment = "access_token=" + token + "&expires_in=" + EXPIRES_IN + "&uid=" + URLEncoder.encode(uid, "UTF-8");
		}
		ex.getResponseHeaders().set("Location", redirect + "#" + fragment);
		return new Reply(302, "text/plain", "");
	}

	/** A status for the token's user; the picture arrives as the multipart file "pic", or not at all. */
	private Reply upload(Req r) throws Exception {
		String[] token = tokens.get(r.get("access_token"));
		if (token == null || Long.parseLong(token[2]) < System.currentTimeMillis()) {
			return error(401, "invalid_access_token");
		}
		String text = r.get("status");
		if (text.trim().isEmpty()) {
			return error(400, "content is null");
		}
		if (text.length() > 140) {
			return error(400, "text too long, please input text less than 140 characters");
		}
		// Real statuses/upload.json requires the pic part and gives 64-bit ids. Here a text-only
		// status is kept too, and ids count up from 1 in posting order, starting over after
		// reset().
		Status s = new Status(statuses.size() + 1, token[0], text, r.get("source"), r.files.get("pic"));
		statuses.add(s);
		JSONObject o = new JSONObject().put("id", s.id).put("text", s.text).put("created_at", new java.util.Date().toString())
				.put("user", new JSONObject().put("id", s.uid));
		if (s.pic != null) {
			o.put("original_pic", baseUrl + "/pic/" + s.id + ".png");
		}
		return new Reply(200, "application/json", o.toString());
	}

	private static Reply error(int code, String error) {
		try {
			// Real Weibo errors also carry error_code and request fields; these carry only error.
			return new Reply(code, "application/json", new JSONObject().put("error", error).toString());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
