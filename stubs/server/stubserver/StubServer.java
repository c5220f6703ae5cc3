// Stand-in for the app's backend server, which cannot be had here. It answers every endpoint the
// app calls from the request and the state it keeps while it runs (members, sessions, codes,
// collections, applications, messages, points, feedback); jobs, banners and wage rows come from
// data.json beside it, pictures and the wage page from files/.
// It listens for https on 127.0.0.1:443 with the certificate in server.p12; the app's host names
// reach it through the hosts file beside it (-Djdk.net.hosts.file) and trust.p12.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Members, sessions, codes, collections, enrollments, messages, points and feedback live only in
 * this object's fields. They start empty and are lost when the process stops, unlike a backend
 * that keeps its accounts. handle() runs each API call while holding this object's lock, so calls
 * take effect one at a time.
 */
public class StubServer implements HttpHandler {

	public static final String DIR = "stubs/server";
	public static final String WAGE_PAGE = "https://www.jobs-portal.example/calf/wage.html";
	private static final char[] PASSWORD = "changeit".toCharArray();
	private static final String[] ORDERS = { "p.publishtime", "p.salarymin", "p.salarymax", "p.recruitnumbers" };
	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static StubServer running;

	/** The last SMS code "sent" to each phone for each purpose, keyed "phone type". */
	public static final Map<String, String> SMS = new ConcurrentHashMap<String, String>();

	/** While set, every call answers HTTP 500, as a failing server does. */
	public static volatile boolean failing;

	private final Gson gson = new Gson();
	private final Random random = new Random();
	private final Data data;
	private final List<Member> members = new ArrayList<Member>();
	private final Map<String, String> pictureCodes = new HashMap<String, String>();
	private final Map<String, String> bindings = new HashMap<String, String>();
	private final Map<String, LinkedHashMap<String, String>> collections = new HashMap<String, LinkedHashMap<String, String>>();
	private final Map<String, LinkedHashMap<String, String>> enrollments = new HashMap<String, LinkedHashMap<String, String>>();
	private final List<Message> messages = new ArrayList<Message>();
	private final List<Feedback> feedback = new ArrayList<Feedback>();
	private int nextId = 10001;

	static class Data {
		List<JsonObject> jobs;
		List<JsonObject> banners;
		List<Wage> wages;
	}

	static class Wage {
		String idcard;
		int monthsAgo;
		LinkedHashMap<String, String> cells;
	}

	static class Member {
		String memberid, sessioncode, nickname, username = "", mobilephone, idcard = "", authstatus = "0";
		transient String password, signinDay;
		transient List<Point> points = new ArrayList<Point>();
	}

	static class Point {
		int style, point;
		String createtime;
	}

	static class Message {
		String messageid, memberid, msgtype, title, content, createtime, status = "0";
		String company = "", position = "", site = "", intetime = "", principal = "", phone = "";
		transient boolean deleted;
	}

	static class Feedback {
		String suggestionid, content, createtime, comment = "", dealtime = "";
		int readstate = 1;
		transient String memberid;
	}

	StubServer() throws IOException {
		InputStreamReader in = new InputStreamReader(new FileInputStream(DIR + "/data.json"), StandardCharsets.UTF_8);
		data = gson.fromJson(in, Data.class);
		in.close();
	}

	/** Starts the stand-in once; later calls hand back the running one. */
	public static synchronized StubServer start() throws Exception {
		if (running == null) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			FileInputStream in = new FileInputStream(DIR + "/server.p12");
			keys.load(in, PASSWORD);
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(keys, PASSWORD);
			SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(ssl));
			StubServer stub = new StubServer();
			server.createContext("/", stub);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			running = stub;
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Server stand-in listening on https://127.0.0.1:443 (stop with Ctrl-C)");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		try {
			if (failing) {
				throw new IllegalStateException("failing on purpose");
			}
			if (path.contains("/api/") || path.startsWith("/operator/")) {
				Map<String, String> params = params(exchange);
				String name = path.substring(path.lastIndexOf('/') + 1);
				Object answer;
				synchronized (this) {
					answer = path.startsWith("/operator/") ? operator(name, params) : answer(name, params);
				}
				body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
			} else {
				File file = new File(DIR + "/files", path.replaceFirst("^/[^/]+/", ""));
				if (path.contains("..") || !file.isFile()) {
					status = 404;
					body = "not found".getBytes(StandardCharsets.UTF_8);
					type = "text/plain";
				} else {
					body = Files.readAllBytes(file.toPath());
					type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8"
							: "application/vnd.android.package-archive";
				}
			}
		} catch (RuntimeException e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			e.printStackTrace();
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		parse(bytes.toString("UTF-8"), params);
		return params;
	}

	private static void parse(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	static Map<String, Object> ok(Object obj) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("code", 0);
		answer.put("msg", "SUCCESS");
		if (obj != null) {
			answer.put("obj", obj);
		}
		return answer;
	}

	static Map<String, Object> refuse(int code, String msg) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("code", code);
		answer.put("msg", msg);
		return answer;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	Object answer(String name, Map<String, String> p) {
		Member m = null;
		if (name.endsWith(".check") || name.equals("changeuserinfo")) {
			m = session(p);
			if (m == null) {
				return refuse(99, "登录已失效，请重新登录");
			}
		}
		String phone = p.get("mobilephone");
		Map<String, Object> answer;
		switch (name) {
		case "getimgcode":
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
			}
			pictureCodes.put(phone, code.toString());
			return ok(code.toString());
		case "getverifycode":
			return sendSms(phone, p.get("type"), p.get("imgcode"));
		case "regist":
			if (!smsMatches(phone, "register", p.get("validateCode"))) {
				return refuse(4, "短信验证码错误");
			}
			if (byPhone(phone) != null) {
				return refuse(2, "该手机号已注册");
			}
			Member member = newMember(phone, phone);
			member.password = p.get("password");
			addPoints(member, 1);
			addMessage(member, "5", "欢迎加入小牛逗士", "注册成功，快去看看最新职位吧！");
			return ok(null);
		case "login":
			member = byPhone(phone);
			if (member == null || member.password == null || !member.password.equals(p.get("password"))) {
				return refuse(5, "手机号或密码错误");
			}
			return ok(newSession(member));
		case "thirdParty":
			member = byId(bindings.get(p.get("type") + ":" + p.get("open_id")));
			return member == null ? refuse(22, "该账号尚未绑定手机号") : ok(newSession(member));
		case "thirdRegister":
			if (!smsMatches(phone, "third", p.get("validateCode"))) {
				return refuse(4, "短信验证码错误");
			}
			member = byPhone(phone);
			if (member == null) {
				member = newMember(phone, p.get("thirdname"));
			}
			bindings.put(p.get("type") + ":" + p.get("open_id"), member.memberid);
			return ok(null);
		case "findpwd":
			if (!smsMatches(phone, "pwd", p.get("validateCode"))) {
				return refuse(4, "短信验证码错误");
			}
			byPhone(phone).password = p.get("password");
			return ok(null);
		case "changepwd.check":
			m.password = p.get("password");
			return ok(null);
		case "changeuserinfo":
			m.nickname = p.get("nickname");
			return ok(null);
		case "authent.check":
			return authenticate(m, p.get("name"), p.get("idnumber"));
		case "getjoblist":
			return ok(ordered(new ArrayList<JsonObject>(data.jobs), "p.publishtime", "DESC"));
		case "getjoblistbycond":
		case "searchjob":
			return jobList(p);
		case "jobdetail":
			JsonObject job = job(p.get("positionid"));
			return job == null ? refuse(8, "职位不存在") : ok(Collections.singletonList(job));
		case "homebanner":
			return ok(data.banners);
		case "bannerfor":
			job = job(p.get("positionid"));
			if (job == null) {
				return refuse(8, "职位不存在");
			}
			answer = ok(null);
			answer.put("position", job);
			return answer;
		case "collect.check":
			return keep(collections, m, p.get("positionid")) ? ok(null) : refuse(9, "已经收藏过了");
		case "getcollection.check":
			return ok(page(keptJobs(collections, m), p));
		case "delcollect.check":
			own(collections, m).remove(p.get("positionid"));
			return ok(null);
		case "enroll.check":
			job = job(p.get("positionid"));
			if (job == null) {
				return refuse(8, "职位不存在");
			}
			if (!keep(enrollments, m, p.get("positionid"))) {
				return refuse(10, "您已经报名过该职位");
			}
			interview(m, job);
			return ok(null);
		case "getenroll.check":
			return ok(page(keptJobs(enrollments, m), p));
		case "delenroll.check":
			own(enrollments, m).remove(p.get("positionid"));
			return ok(null);
		case "getmessagelist.check":
			List<Message> list = new ArrayList<Message>();
			for (Message message : messages) {
				if (message.memberid.equals(m.memberid) && !message.deleted) {
					list.add(0, message);
				}
			}
			return ok(page(list, p));
		case "updatemessagestatus.check":
			setStatus(m, p.get("messageid"), p.get("status"));
			return ok(null);
		case "batchMessage.check":
			for (String id : p.get("paramters").split(",")) {
				setStatus(m, id, p.get("status"));
			}
			return ok(null);
		case "getunreadcount.check":
			int unread = 0;
			for (Message message : messages) {
				if (message.memberid.equals(m.memberid) && !message.deleted && "0".equals(message.status)) {
					unread++;
				}
			}
			return ok(unread);
		case "signin.check":
			String today = now().substring(0, 10);
			if (today.equals(m.signinDay)) {
				return refuse(11, "今天已经签到过了");
			}
			m.signinDay = today;
			addPoints(m, 3);
			return ok(null);
		case "rewardpoint.check":
			addPoints(m, Integer.parseInt(p.get("style")));
			return ok(null);
		case "getpoint.check":
			int total = 0;
			for (Point point : m.points) {
				total += point.point;
			}
			return ok(total);
		case "getscorelist.check":
			List<Point> points = new ArrayList<Point>(m.points);
			Collections.reverse(points);
			return ok(page(points, p));
		case "feedback.check":
			Feedback entry = new Feedback();
			entry.suggestionid = String.valueOf(nextId++);
			entry.memberid = m.memberid;
			entry.content = p.get("content");
			entry.createtime = now();
			feedback.add(entry);
			return ok(null);
		case "getfeedlist.check":
			List<Feedback> own = new ArrayList<Feedback>();
			for (Feedback f : feedback) {
				if (f.memberid.equals(m.memberid)) {
					own.add(0, f);
				}
			}
			return ok(page(own, p));
		case "getreadstate.check":
			for (Feedback f : feedback) {
				if (f.memberid.equals(m.memberid) && f.readstate == 0) {
					return ok(null);
				}
			}
			return refuse(12, "没有未读的回复");
		case "updatereadstate.check":
			for (Feedback f : feedback) {
				if (f.memberid.equals(m.memberid) && f.suggestionid.equals(p.get("suggestionid"))) {
					f.readstate = 1;
				}
			}
			return ok(null);
		case "getwage.check":
			return ok(wageRows(p.get("idcard"), p.get("wagedate")));
		case "getsalary.check":
			for (Map<String, String> row : wageRows(m.idcard, p.get("wagedate"))) {
				if (row.get("celltitle").equals(p.get("celltitle"))) {
					return ok(row.get("cellvalue"));
				}
			}
			return refuse(13, "当月没有工资记录");
		case "bankurl":
			answer = ok(null);
			answer.put("msg", WAGE_PAGE);
			return answer;
		case "updateVision":
			return version(Integer.parseInt(p.get("version")));
		default:
			return refuse(404, "接口不存在：" + name);
		}
	}

	/** What the operator does: replying to feedback. */
	Object operator(String name, Map<String, String> p) {
		if (!name.equals("reply")) {
			return refuse(404, "接口不存在：" + name);
		}
		reply(p.get("suggestionid"), p.get("comment"));
		return ok(null);
	}

	public synchronized void reply(String suggestionid, String comment) {
		for (Feedback f : feedback) {
			if (f.suggestionid.equals(suggestionid)) {
				f.comment = comment;
				f.dealtime = now();
				f.readstate = 0;
			}
		}
	}

	private Member session(Map<String, String> p) {
		String code = p.get("sessioncode");
		for (Member member : members) {
			if (code != null && code.equals(member.sessioncode)) {
				String memberid = p.get("memberid");
				return memberid == null || memberid.equals(member.memberid) ? member : null;
			}
		}
		return null;
	}

	private Member byPhone(String phone) {
		for (Member member : members) {
			if (member.mobilephone.equals(phone)) {
				return member;
			}
		}
		return null;
	}

	private Member byId(String memberid) {
		for (Member member : members) {
			if (member.memberid.equals(memberid)) {
				return member;
			}
		}
		return null;
	}

	private Member newMember(String phone, String nickname) {
		Member member = new Member();
		member.memberid = String.valueOf(nextId++);
		member.mobilephone = phone;
		member.nickname = nickname;
		members.add(member);
		return member;
	}

	private Member newSession(Member member) {
		member.sessioncode = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
		return member;
	}

	private Object sendSms(String phone, String type, String imgcode) {
		String picture = pictureCodes.remove(phone);
		if (picture == null || !picture.equalsIgnoreCase(imgcode)) {
			return refuse(1, "图片验证码错误");
		}
		if ("register".equals(type) && byPhone(phone) != null) {
			return refuse(2, "该手机号已注册");
		}
		if ("pwd".equals(type) && byPhone(phone) == null) {
			return refuse(3, "该手机号尚未注册");
		}
		// No text message goes out here. The six-digit code is only stored in SMS and printed to
		// standard output, so a test or a person must read it from there rather than from a phone.
		String code = String.format("%06d", random.nextInt(1000000));
		SMS.put(phone + " " + type, code);
		System.out.println("SMS " + phone + " " + code);
		return ok(null);
	}

	private boolean smsMatches(String phone, String type, String code) {
		return code != null && code.equals(SMS.remove(phone + " " + type));
	}

	private Object authenticate(Member m, String name, String idnumber) {
		if (idnumber == null || !idnumber.matches("\\d{17}[\\dXx]")) {
			return refuse(6, "请输入正确的18位身份证号");
		}
		m.authstatus = "1";
		m.idcard = idnumber;
		m.username = name;
		List<Map<String, String>> rows = wageRows(idnumber, month(1));
		for (Map<String, String> row : rows) {
			if (row.get("celltitle").equals("工资")) {
				addMessage(m, "4", "工资发放通知", month(1) + "工资已发放，实发" + row.get("cellvalue") + "元。");
			}
		}
		return ok(m);
	}

	private Object jobList(Map<String, String> p) {
		String property = p.get("orderProperty");
		boolean known = false;
		for (String order : ORDERS) {
			known |= order.equals(property);
		}
		if (!known) {
			return refuse(7, "排序条件不正确");
		}
		String sortid = p.get("sortid");
		String name = p.get("name");
		String min = p.get("salarymin"), max = p.get("salarymax");
		List<JsonObject> jobs = new ArrayList<JsonObject>();
		for (JsonObject job : data.jobs) {
			if (sortid != null && !sortid.equals(text(job, "sortid"))) {
				continue;
			}
			if (name != null && !text(job, "name").contains(name)) {
				continue;
			}
			if (min != null && !min.isEmpty() && max != null && !max.isEmpty()) {
				double salary = number(job, "salarymin");
				if (salary < Double.parseDouble(min) || salary > Double.parseDouble(max)) {
					continue;
				}
			}
			jobs.add(job);
		}
		return ok(page(ordered(jobs, property, p.get("orderDirection")), p));
	}

	private List<JsonObject> ordered(List<JsonObject> jobs, String property, String direction) {
		final String field = property.substring(2);
		Comparator<JsonObject> order = field.equals("publishtime") ? new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return text(a, field).compareTo(text(b, field));
			}
		} : new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(number(a, field), number(b, field));
			}
		};
		Collections.sort(jobs, "ASC".equalsIgnoreCase(direction) ? order : Collections.reverseOrder(order));
		return jobs;
	}

	private static String text(JsonObject job, String field) {
		return job.get(field).getAsString();
	}

	private static double number(JsonObject job, String field) {
		return Double.parseDouble(text(job, field));
	}

	private static <T> List<T> page(List<T> list, Map<String, String> p) {
		int current = p.containsKey("currentpage") ? Integer.parseInt(p.get("currentpage")) : 1;
		int size = p.containsKey("pagesize") ? Integer.parseInt(p.get("pagesize")) : list.size();
		int from = Math.min((current - 1) * size, list.size());
		return new ArrayList<T>(list.subList(from, Math.min(from + size, list.size())));
	}

	private JsonObject job(String positionid) {
		for (JsonObject job : data.jobs) {
			if (text(job, "positionid").equals(positionid)) {
				return job;
			}
		}
		return null;
	}

	/** Keeps the job for the member; false when it is kept already. */
	private boolean keep(Map<String, LinkedHashMap<String, String>> store, Member m, String positionid) {
		return own(store, m).put(positionid, now()) == null;
	}

	private LinkedHashMap<String, String> own(Map<String, LinkedHashMap<String, String>> store, Member m) {
		LinkedHashMap<String, String> own = store.get(m.memberid);
		if (own == null) {
			own = new LinkedHashMap<String, String>();
			store.put(m.memberid, own);
		}
		return own;
	}

	/** The member's kept jobs, newest first. */
	private List<JsonObject> keptJobs(Map<String, LinkedHashMap<String, String>> store, Member m) {
		List<JsonObject> jobs = new ArrayList<JsonObject>();
		for (String positionid : own(store, m).keySet()) {
			jobs.add(0, job(positionid));
		}
		return jobs;
	}

	private void interview(Member m, JsonObject job) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 2);
		Message message = addMessage(m, "3", "面试邀请",
				"您报名的" + text(job, "name") + "已通过初审，请按时参加面试。");
		message.company = text(job, "company");
		message.position = text(job, "name");
		message.site = text(job, "workplace");
		message.intetime = new SimpleDateFormat("yyyy-MM-dd 09:30", Locale.CHINA).format(day.getTime());
		message.principal = text(job, "principal");
		message.phone = text(job, "phone");
	}

	private Message addMessage(Member m, String msgtype, String title, String content) {
		Message message = new Message();
		message.messageid = String.valueOf(nextId++);
		message.memberid = m.memberid;
		message.msgtype = msgtype;
		message.title = title;
		message.content = content;
		message.createtime = now();
		messages.add(message);
		return message;
	}

	private void setStatus(Member m, String messageid, String status) {
		for (Message message : messages) {
			if (message.memberid.equals(m.memberid) && message.messageid.equals(messageid)) {
				if ("-1".equals(status)) {
					message.deleted = true;
				} else {
					message.status = status;
				}
			}
		}
	}

	/** Points earned for each style: 1 register, 2 invite, 3 sign-in, 4 share, 5 share a job, 6 share the app. */
	private void addPoints(Member m, int style) {
		int[] value = { 0, 20, 30, 5, 10, 10, 10 };
		Point point = new Point();
		point.style = style;
		point.point = style > 0 && style < value.length ? value[style] : 0;
		point.createtime = now();
		m.points.add(point);
	}

	/** yyyyMM of the month the given number of months back. */
	private static String month(int monthsAgo) {
		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, -monthsAgo);
		return new SimpleDateFormat("yyyyMM", Locale.CHINA).format(month.getTime());
	}

	private List<Map<String, String>> wageRows(String idcard, String wagedate) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Wage wage : data.wages) {
			if (wage.idcard.equalsIgnoreCase(idcard) && month(wage.monthsAgo).equals(wagedate)) {
				for (Map.Entry<String, String> cell : wage.cells.entrySet()) {
					Map<String, String> row = new LinkedHashMap<String, String>();
					row.put("wagedate", wagedate);
					row.put("celltitle", cell.getKey());
					row.put("idcard", wage.idcard);
					row.put("cellvalue", cell.getValue());
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/** The latest versionCode is the setting stub.latestVersionCode (2 when not set). */
	private Object version(int installed) {
		int latest = Integer.getInteger("stub.latestVersionCode", 2);
		Map<String, Object> answer = ok(null);
		if (latest <= installed) {
			answer.put("desc", "已是最新版本");
			return answer;
		}
		answer.put("desc", "版本有更新!!");
		Map<String, Object> app = new LinkedHashMap<String, Object>();
		app.put("verid", latest);
		app.put("code", String.valueOf(latest));
		app.put("desc", "新版本");
		app.put("app", "xnassistant");
		app.put("version", "1." + (latest - 1));
		app.put("description", "优化职位搜索，修复已知问题");
		app.put("downloadurl", "https://www.jobs-portal.example/calf/download/xnassistant.apk");
		app.put("forceupgrade", 0);
		app.put("indate", now());
		app.put("mod_date", now());
		answer.put("app", app);
		return answer;
	}
}
