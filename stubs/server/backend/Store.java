/*
 * The state of the backend stand-in (see BackendStub): students, schools and courses, trainers with
 * their schedules, orders, appointments, favourites and messages, in memory, seeded from seed.json.
 * Each API path does its work on this state and answers in the envelope its callers read:
 * ZZ {resCode, resMsg, repBody}, XY {code, msg, data}, or the bare shapes of the school calls.
 */
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {

	private static final int SCHOOL_PAGE_SIZE = 4;
	private static final int ORDER_PAGE_SIZE = 10;
	private static final long DAY = 24L * 60 * 60 * 1000;

	static class Student {
		int id;
		String tel, pwd, name, sex, idCard, email, address, postcode, debitCard, avatar;
		int restClassHour2, restClassHour3;
	}

	static class Course {
		int id, schoolId, classHour2, classHour3, people;
		double price;
		String name, type, licence, times, site, carBrand, desc, timeLimit;
	}

	static class Period {
		long id;
		Trainer trainer;
		int scheduleId;
		String date, begin, end, timeStatus, trainAddress;
		double price;
		int coursePeople, studentCount;
	}

	static class Trainer {
		String id;
		JSONObject data;
		int schoolId;
		String subjectType, courseType, carType, name, schoolName, tel;
		int carAge, popularity;
		final Map<Integer, String> days = new LinkedHashMap<Integer, String>();
		final List<Period> periods = new ArrayList<Period>();
	}

	static class OrderSub {
		String orderSubId, orderId, orderType, status, cTime;
		int studentId;
		Course course;
		Period period;
		double totalPrice;
	}

	static class Appointment {
		int id, studentId;
		Period period;
		long createDate;
	}

	static class Message {
		int id, studentId, type, status;
		String content, relId;
	}

	private final Map<Integer, JSONObject> cities = new LinkedHashMap<Integer, JSONObject>();
	private final JSONArray licenceLevels;
	private final Map<Integer, JSONObject> schools = new LinkedHashMap<Integer, JSONObject>();
	private final Map<Integer, Course> courses = new LinkedHashMap<Integer, Course>();
	private final Map<String, Trainer> trainers = new LinkedHashMap<String, Trainer>();
	private final Map<Long, Period> periods = new HashMap<Long, Period>();
	private final Map<Integer, Student> students = new LinkedHashMap<Integer, Student>();
	private final List<OrderSub> orders = new ArrayList<OrderSub>();
	private final List<Appointment> appointments = new ArrayList<Appointment>();
	private final Set<String> favourites = new LinkedHashSet<String>();
	private final List<Message> messages = new ArrayList<Message>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final JSONObject version;
	private final Random random = new Random();
	private int nextId = 1000;

	Store(InputStream seedStream) {
		try {
			JSONObject seed = new JSONObject(new String(BackendStub.readAll(seedStream), StandardCharsets.UTF_8));
			for (JSONObject city : objects(seed.getJSONArray("cities"))) {
				cities.put(city.getInt("id"), city);
			}
			licenceLevels = seed.getJSONArray("licenceLevels");
			for (JSONObject school : objects(seed.getJSONArray("schools"))) {
				schools.put(school.getInt("id"), school);
			}
			for (JSONObject c : objects(seed.getJSONArray("courses"))) {
				Course course = new Course();
				course.id = c.getInt("id");
				course.schoolId = c.getInt("schoolId");
				course.name = c.getString("name");
				course.type = c.getString("type");
				course.price = c.getDouble("price");
				course.classHour2 = c.getInt("classHour2");
				course.classHour3 = c.getInt("classHour3");
				course.people = c.getInt("people");
				course.licence = c.getString("drivingLicenceLevelName");
				course.times = c.getString("courseTimesString");
				course.site = c.getString("schoolTrainSiteName");
				course.carBrand = c.getString("carBrandName");
				course.desc = c.getString("courseDesc");
				course.timeLimit = c.getString("timeLimit");
				courses.put(course.id, course);
			}
			JSONObject templates = seed.getJSONObject("periods");
			for (JSONObject t : objects(seed.getJSONArray("trainers"))) {
				addTrainer(t, templates);
			}
			for (JSONObject s : objects(seed.getJSONArray("students"))) {
				Student student = new Student();
				student.id = s.getInt("id");
				student.tel = s.getString("tel");
				student.pwd = s.getString("pwd");
				student.name = s.getString("name");
				student.sex = s.getString("sex");
				student.idCard = s.getString("idCard");
				student.email = s.getString("email");
				student.address = s.getString("address");
				student.postcode = s.getString("postcode");
				student.debitCard = s.getString("debitCard");
				student.avatar = s.getString("avatar");
				student.restClassHour2 = s.getInt("restClassHour2");
				student.restClassHour3 = s.getInt("restClassHour3");
				students.put(student.id, student);
			}
			for (JSONObject o : objects(seed.getJSONArray("orders"))) {
				OrderSub sub;
				if (o.has("courseId")) {
					sub = newPackageOrder(o.getInt("studentId"), courses.get(o.getInt("courseId")));
				} else {
					Period period = period(o.getString("trainerId"), o.getInt("day"), o.getInt("slot"));
					period.studentCount++;
					sub = newTimedOrders(o.getInt("studentId"), Collections.singletonList(period)).get(0);
				}
				sub.status = o.getString("status");
				sub.cTime = o.getString("cTime");
			}
			for (JSONObject a : objects(seed.getJSONArray("appointments"))) {
				Period period = period(a.getString("trainerId"), a.getInt("day"), a.getInt("slot"));
				period.studentCount++;
				Appointment appointment = new Appointment();
				appointment.id = ++nextId;
				appointment.studentId = a.getInt("studentId");
				appointment.period = period;
				appointment.createDate = System.currentTimeMillis() - 7 * DAY;
				appointments.add(appointment);
			}
			for (JSONObject f : objects(seed.getJSONArray("favourites"))) {
				favourites.add(f.getInt("studentId") + ":" + f.getString("trainerId"));
			}
			for (JSONObject m : objects(seed.getJSONArray("messages"))) {
				String relId = "";
				if (m.has("order")) {
					relId = orders.get(m.getInt("order")).orderSubId;
				} else if (m.has("appointment")) {
					relId = String.valueOf(appointments.get(m.getInt("appointment")).id);
				}
				addMessage(m.getInt("studentId"), m.getInt("type"), m.getString("content"), relId)
						.status = m.getInt("status");
			}
			version = seed.getJSONObject("version");
		} catch (JSONException | IOException e) {
			throw new IllegalStateException("bad seed data", e);
		}
	}

	// ---------------------------------------------------------------- for tests

	/** The last verification code issued for a phone number, null if none. */
	public synchronized String lastCode(String tel) {
		return codes.get(tel);
	}

	/** The id of the student with this phone number, 0 if none. */
	public synchronized int studentId(String tel) {
		Student student = studentByTel(tel);
		return student == null ? 0 : student.id;
	}

	/** A stored field of a student ("name", "idCard", "pwd", "tel", "avatar", ...). */
	public synchronized String studentField(int id, String field) {
		Student student = students.get(id);
		return field.equals("pwd") ? student.pwd : studentJson(student).optString(field, null);
	}

	public synchronized List<Map<String, String>> feedbacks() {
		return new ArrayList<Map<String, String>>(feedbacks);
	}

	/** The status of an order sub, null when it is gone. */
	public synchronized String orderStatus(String orderSubId) {
		OrderSub sub = orderSub(orderSubId);
		return sub == null ? null : sub.status;
	}

	public synchronized boolean isFavourite(int studentId, String trainerId) {
		return favourites.contains(studentId + ":" + trainerId);
	}

	public synchronized int appointmentCount(int studentId) {
		int count = 0;
		for (Appointment a : appointments) {
			count += a.studentId == studentId ? 1 : 0;
		}
		return count;
	}

	/** The id of the student's appointment with this trainer, null if none. */
	public synchronized String appointmentWith(int studentId, String trainerId) {
		for (Appointment a : appointments) {
			if (a.studentId == studentId && a.period.trainer.id.equals(trainerId)) {
				return String.valueOf(a.id);
			}
		}
		return null;
	}

	public synchronized int messageCount(int studentId) {
		int count = 0;
		for (Message m : messages) {
			count += m.studentId == studentId ? 1 : 0;
		}
		return count;
	}

	// ---------------------------------------------------------------- the API

	synchronized String api(String path, Map<String, String> p, byte[] file, String base) {
		try {
			return route(path, p, file, base).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private Object route(String path, Map<String, String> p, byte[] file, String base) throws JSONException {
		if (path.startsWith("/v1/school/course/")) {
			return course(path.substring("/v1/school/course/".length()));
		}
		switch (path) {
		case "/v1/studentLogin":
			return login(p.get("tel"), p.get("pwd"));
		case "/v1/studentLogin/sendMsg":
			return sendMsg(p.get("tel"));
		case "/v1/studentLogin/register":
			return register(p.get("tel"), p.get("pwd"), p.get("code"));
		case "/v1/studentLogin/recoverPwd":
			return recoverPwd(p.get("tel"), p.get("pwd"), p.get("code"));
		case "/v1/studentLogin/changePwd":
			return changePwd(p.get("tel"), p.get("pwd"), p.get("newPwd"));
		case "/v1/studentLogin/validateTel":
			return validateTel(p.get("tel"), p.get("code"), p.get("studentId"));
		case "/v1/student":
			return profile(p.get("id"));
		case "/v1/student/update":
			return updateProfile(p);
		case "/v1/student/avatar/update":
			return uploadAvatar(p.get("id"), file, base);
		case "/v1/student/checkAccount":
			return checkAccount(p.get("id"));
		case "/v1/student/account":
			return account(p.get("id"));
		case "/v1/student/studyProgress":
			return studyProgress(p.get("id"));
		case "/v1/feedback/sendFeedback":
			feedbacks.add(p);
			return zz(0, "提交成功", null);
		case "/v1/version/lastVersion":
			return zz(0, "成功", new JSONObject(version.toString()).put("url", base + version.getString("url")));
		case "/v1/school":
			return schools(p, base);
		case "/v1/school/districts":
			return districts(p.get("cid"));
		case "/v1/school/drivingLicenceLevels":
			return licenceLevels;
		case "/v1/school/details":
			return schoolDetails(p.get("id"), base);
		case "/v1/school/courses":
			return schoolCourses(p.get("id"));
		case "/v1/trainer":
			return trainerList(p, base);
		case "/t/v1/trainer/trainerDetail":
			return trainerDetail(p.get("studentId"), p.get("trainerId"), base);
		case "/v1/schedule":
			return schedule(p.get("trainerId"));
		case "/v1/schedule/periods":
			return periods(p.get("scheduleId"));
		case "/v1/appointment/create":
			return createAppointments(p.get("studentId"), p.get("periodIds"));
		case "/v1/appointment":
			return appointmentList(p);
		case "/v1/appointment/cancel":
			return cancelAppointment(p.get("studentId"), p.get("periodId"));
		case "/v1/appointment/detail":
			return appointmentDetail(p.get("id"));
		case "/v1/order/create":
			return createOrder(p);
		case "/v1/order":
			return orderList(p);
		case "/v1/order/orderDetail":
			return orderDetail(p.get("orderSubId"));
		case "/v1/order/cancelOrder":
			return cancelOrder(p.get("orderSubId"));
		case "/v1/order/deleteOrder":
			return deleteOrder(p.get("orderSubId"));
		case "/v1/studentTrainer/saveTrainer":
			return saveTrainer(p.get("studentId"), p.get("trainerId"), true);
		case "/v1/studentTrainer/cancelTrainer":
			return saveTrainer(p.get("studentId"), p.get("trainerId"), false);
		case "/v1/studentTrainer/batchUnsaveTrainer":
			return batchUnsave(p.get("studentId"), p.get("trainerIds"));
		case "/v1/studentTrainer/myTrainers":
			return myTrainers(p.get("studentId"), base);
		case "/v1/message":
			return messageList(p);
		case "/v1/message/check":
			return checkMessage(p.get("id"));
		case "/v1/message/delete":
			return deleteMessage(p.get("id"));
		case "/v1/message/deleteAll":
			return deleteAllMessages(p.get("studentId"));
		default:
			return zz(404, "接口不存在", null);
		}
	}

	// ---------------------------------------------------------------- account

	private JSONObject login(String tel, String pwd) throws JSONException {
		Student student = studentByTel(tel);
		if (student == null || !student.pwd.equals(pwd)) {
			return zz(1, "用户名或密码错误", null);
		}
		JSONObject body = studentJson(student);
		body.put("student", studentJson(student));
		return zz(0, "登录成功", body);
	}

	private JSONObject sendMsg(String tel) throws JSONException {
		if (tel == null || !tel.matches("1\\d{10}")) {
			return zz(1, "手机号格式不正确", null);
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(tel, code);
		System.out.println("[backend stand-in] verification code for " + tel + ": " + code);
		return zz(0, "验证码已发送", null);
	}

	private boolean takeCode(String tel, String code) {
		if (code != null && code.equals(codes.get(tel))) {
			codes.remove(tel);
			return true;
		}
		return false;
	}

	private JSONObject register(String tel, String pwd, String code) throws JSONException {
		if (studentByTel(tel) != null) {
			return zz(1, "该手机号已注册", null);
		}
		if (!takeCode(tel, code)) {
			return zz(1, "验证码错误", null);
		}
		if (pwd == null || pwd.length() < 6) {
			return zz(1, "密码不能少于6位", null);
		}
		Student student = new Student();
		student.id = ++nextId;
		student.tel = tel;
		student.pwd = pwd;
		student.name = student.sex = student.idCard = student.email = student.address = "";
		student.postcode = student.debitCard = student.avatar = "";
		students.put(student.id, student);
		return zz(0, "注册成功", null);
	}

	private JSONObject recoverPwd(String tel, String pwd, String code) throws JSONException {
		Student student = studentByTel(tel);
		if (student == null) {
			return zz(1, "该手机号未注册", null);
		}
		if (!takeCode(tel, code)) {
			return zz(1, "验证码错误", null);
		}
		student.pwd = pwd;
		return zz(0, "密码已重置", null);
	}

	private JSONObject changePwd(String tel, String pwd, String newPwd) throws JSONException {
		Student student = studentByTel(tel);
		if (student == null || !student.pwd.equals(pwd)) {
			return zz(1, "原密码错误", null);
		}
		student.pwd = newPwd;
		return zz(0, "密码修改成功", null);
	}

	private JSONObject validateTel(String tel, String code, String studentId) throws JSONException {
		Student student = student(studentId);
		if (student == null) {
			return xy(404, "学员不存在", null);
		}
		if (studentByTel(tel) != null) {
			return xy(400, "该手机号已被使用", null);
		}
		if (!takeCode(tel, code)) {
			return xy(400, "验证码错误", null);
		}
		student.tel = tel;
		return xy(200, "修改成功", null);
	}

	private JSONObject profile(String id) throws JSONException {
		Student student = student(id);
		return student == null ? xy(404, "学员不存在", null) : xy(200, "成功", studentJson(student));
	}

	private JSONObject updateProfile(Map<String, String> p) throws JSONException {
		Student student = student(p.get("id"));
		if (student == null) {
			return xy(404, "学员不存在", null);
		}
		student.name = value(p, "name", student.name);
		student.sex = value(p, "sex", student.sex);
		student.idCard = value(p, "idCard", student.idCard);
		student.email = value(p, "email", student.email);
		student.address = value(p, "address", student.address);
		student.postcode = value(p, "postcode", student.postcode);
		student.debitCard = value(p, "debitCard", student.debitCard);
		return xy(200, "修改成功", null);
	}

	private JSONObject uploadAvatar(String id, byte[] file, String base) throws JSONException {
		Student student = student(id);
		if (student == null || file == null || file.length == 0) {
			return xy(400, "上传失败", null);
		}
		String path = "/images/avatar/" + student.id + "-" + (++nextId) + ".jpg";
		uploads.put(path, file);
		student.avatar = base + path;
		return xy(200, "上传成功", new JSONObject().put("url", student.avatar));
	}

	private JSONObject checkAccount(String id) throws JSONException {
		Student student = student(id);
		if (student == null) {
			return xy(404, "学员不存在", null);
		}
		boolean needCheck = false;
		for (OrderSub sub : orders) {
			needCheck |= sub.studentId == student.id && sub.course != null && sub.status.equals("7");
		}
		return xy(200, "成功", new JSONObject().put("sign", enrolment(student.id) != null).put("needCheck", needCheck));
	}

	private JSONObject account(String id) throws JSONException {
		Student student = student(id);
		if (student == null) {
			return xy(404, "学员不存在", null);
		}
		return xy(200, "成功", new JSONObject().put("isCheckOk", enrolment(student.id) != null)
				.put("restClassHour2", student.restClassHour2).put("restClassHour3", student.restClassHour3));
	}

	private JSONObject studyProgress(String id) throws JSONException {
		Student student = student(id);
		if (student == null) {
			return xy(404, "学员不存在", null);
		}
		int classHour2 = 0, classHour3 = 0, trainHour2 = 0, trainHour3 = 0, trainTime2 = 0, trainTime3 = 0;
		for (OrderSub sub : orders) {
			if (sub.studentId != student.id) {
				continue;
			}
			if (sub.course != null && isEnrolled(sub)) {
				classHour2 += sub.course.classHour2;
				classHour3 += sub.course.classHour3;
			} else if (sub.period != null && (sub.status.equals("2") || sub.status.equals("5"))) {
				if (sub.period.trainer.subjectType.equals("2")) {
					trainHour2++;
				} else {
					trainHour3++;
				}
			}
		}
		for (Appointment a : appointments) {
			if (a.studentId == student.id && start(a.period) < System.currentTimeMillis()) {
				if (a.period.trainer.subjectType.equals("2")) {
					trainTime2++;
				} else {
					trainTime3++;
				}
			}
		}
		return xy(200, "成功", new JSONObject().put("trainHour2", trainHour2).put("trainHour3", trainHour3)
				.put("trainTime2", trainTime2).put("trainTime3", trainTime3).put("classHour2", classHour2)
				.put("classHour3", classHour3).put("restClassHour2", student.restClassHour2)
				.put("restClassHour3", student.restClassHour3).put("type", "1")
				.put("isLimit", classHour2 + classHour3 > 0).put("limit", classHour2 + classHour3 > 0));
	}

	// ---------------------------------------------------------------- schools and courses

	private JSONObject schools(Map<String, String> p, String base) throws JSONException {
		int cid = number(p.get("cid")), did = number(p.get("did")), page = Math.max(1, number(p.get("page")));
		String level = value(p, "level", ""), query = value(p, "query", "");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject school : schools.values()) {
			if ((cid == 0 || school.getInt("cid") == cid) && (did == 0 || school.getInt("did") == did)
					&& (level.isEmpty() || ("," + school.getString("dllNames") + ",").contains("," + level + ","))
					&& school.getString("name").contains(query)) {
				found.add(schoolJson(school, base));
			}
		}
		if ("lowPrice".equals(p.get("sortName"))) {
			final boolean desc = "desc".equals(p.get("sortType"));
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					int order = Double.compare(a.optDouble("lowPrice"), b.optDouble("lowPrice"));
					return desc ? -order : order;
				}
			});
		}
		int totalPages = (found.size() + SCHOOL_PAGE_SIZE - 1) / SCHOOL_PAGE_SIZE;
		return new JSONObject().put("resCode", 0).put("resMsg", "成功").put("totalPages", totalPages)
				.put("data", new JSONArray(page(found, page, SCHOOL_PAGE_SIZE)));
	}

	private JSONObject schoolJson(JSONObject school, String base) throws JSONException {
		int id = school.getInt("id");
		double lowPrice = Double.MAX_VALUE;
		for (Course course : courses.values()) {
			if (course.schoolId == id) {
				lowPrice = Math.min(lowPrice, course.price);
			}
		}
		JSONArray images = new JSONArray().put(base + "/images/school/" + id + "-1.png")
				.put(base + "/images/school/" + id + "-2.png");
		return new JSONObject().put("id", id).put("name", school.getString("name"))
				.put("address", school.getString("address")).put("tell", school.getString("tell"))
				.put("customerService", school.getString("customerService"))
				.put("introduction", school.getString("introduction")).put("refund", school.getString("refund"))
				.put("dllNames", school.getString("dllNames")).put("lowPrice", lowPrice == Double.MAX_VALUE ? 0 : lowPrice)
				.put("priceArea", priceArea(id)).put("imageUrlList", images);
	}

	private String priceArea(int schoolId) {
		double low = Double.MAX_VALUE, high = 0;
		for (Course course : courses.values()) {
			if (course.schoolId == schoolId) {
				low = Math.min(low, course.price);
				high = Math.max(high, course.price);
			}
		}
		return high == 0 ? "" : (int) low + "-" + (int) high + "元";
	}

	private Object districts(String cid) throws JSONException {
		JSONObject city = cities.get(number(cid));
		return city == null ? new JSONArray() : city.getJSONArray("districts");
	}

	private JSONObject schoolDetails(String id, String base) throws JSONException {
		JSONObject school = schools.get(number(id));
		if (school == null) {
			return zz(1, "驾校不存在", null);
		}
		return new JSONObject().put("school", schoolJson(school, base)).put("schoolTrainSites", school.getString("sites"));
	}

	private JSONObject schoolCourses(String id) throws JSONException {
		JSONArray data = new JSONArray();
		for (Course course : courses.values()) {
			if (course.schoolId == number(id)) {
				data.put(courseJson(course));
			}
		}
		return new JSONObject().put("data", data);
	}

	private JSONObject course(String id) throws JSONException {
		Course course = courses.get(number(id));
		return course == null ? zz(1, "课程不存在", null) : new JSONObject().put("data", courseJson(course));
	}

	private JSONObject courseJson(Course c) throws JSONException {
		return new JSONObject().put("id", c.id).put("name", c.name).put("schoolName", schools.get(c.schoolId).getString("name"))
				.put("type", c.type).put("price", c.price).put("classHour2", c.classHour2)
				.put("classHour3", c.classHour3).put("people", c.people).put("drivingLicenceLevelName", c.licence)
				.put("courseTimesString", c.times).put("schoolTrainSiteName", c.site).put("carBrandName", c.carBrand)
				.put("courseDesc", c.desc).put("timeLimit", c.timeLimit);
	}

	// ---------------------------------------------------------------- trainers and schedules

	private JSONObject trainerList(Map<String, String> p, String base) throws JSONException {
		Student student = student(p.get("studentId"));
		boolean timed = "2".equals(p.get("courseType"));
		OrderSub enrolment = student == null ? null : enrolment(student.id);
		if (!timed && enrolment == null) {
			return xy(400, "请先报名再点击培训预约！", null);
		}
		int cid = number(p.get("cid")), did = number(p.get("did")), schoolId = number(p.get("schoolId"));
		String subject = value(p, "subjectType", "0"), carType = value(p, "carType", ""), search = value(p, "search", "");
		String from = value(p, "workStartTime", ""), to = value(p, "workEndTime", "");
		List<Trainer> found = new ArrayList<Trainer>();
		for (Trainer t : trainers.values()) {
			JSONObject school = schools.get(t.schoolId);
			boolean ok = timed ? t.courseType.equals("2") && (cid == 0 || school.getInt("cid") == cid)
					&& (did == 0 || school.getInt("did") == did) && (schoolId == 0 || t.schoolId == schoolId)
					: t.courseType.equals("1") && t.schoolId == enrolment.course.schoolId;
			ok &= subject.equals("0") || subject.isEmpty() || t.subjectType.equals(subject);
			ok &= carType.isEmpty() || t.carType.equals(carType);
			ok &= search.isEmpty() || t.name.contains(search) || t.schoolName.contains(search);
			ok &= worksBetween(t, from, to);
			if (ok) {
				found.add(t);
			}
		}
		final String sort = value(p, "sortType", "");
		if (sort.equals("carAge") || sort.equals("popularity")) {
			Collections.sort(found, new Comparator<Trainer>() {
				@Override
				public int compare(Trainer a, Trainer b) {
					return sort.equals("carAge") ? b.carAge - a.carAge : b.popularity - a.popularity;
				}
			});
		}
		JSONArray data = new JSONArray();
		for (Trainer t : page(found, Math.max(1, number(p.get("page"))), Math.max(1, number(p.get("page.size"))))) {
			data.put(trainerJson(t, base));
		}
		return xy(200, "成功", data);
	}

	private boolean worksBetween(Trainer t, String from, String to) {
		if (from.isEmpty() && to.isEmpty()) {
			return true;
		}
		for (String date : t.days.values()) {
			if ((from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0)) {
				return true;
			}
		}
		return false;
	}

	private JSONObject trainerJson(Trainer t, String base) throws JSONException {
		return new JSONObject(t.data.toString()).put("photoUrl", base + "/images/trainer/" + t.id + ".png");
	}

	private JSONObject trainerDetail(String studentId, String trainerId, String base) throws JSONException {
		Trainer t = trainers.get(trainerId);
		if (t == null) {
			return zz(1, "教练不存在", null);
		}
		return zz(0, "成功", trainerJson(t, base).put("isSavedTrainer", favourites.contains(studentId + ":" + trainerId) ? 1 : 0));
	}

	private JSONObject schedule(String trainerId) throws JSONException {
		Trainer t = trainers.get(trainerId);
		if (t == null) {
			return xy(404, "教练不存在", null);
		}
		JSONArray data = new JSONArray();
		String today = date(0);
		for (Map.Entry<Integer, String> day : t.days.entrySet()) {
			if (day.getValue().compareTo(today) >= 0) {
				data.put(new JSONObject().put("id", day.getKey()).put("calendarDate", day.getValue()));
			}
		}
		return xy(200, "成功", data);
	}

	private JSONObject periods(String scheduleId) throws JSONException {
		JSONArray data = new JSONArray();
		for (Trainer t : trainers.values()) {
			for (Period period : t.periods) {
				if (String.valueOf(period.scheduleId).equals(scheduleId)) {
					data.put(periodJson(period));
				}
			}
		}
		return xy(200, "成功", data);
	}

	private JSONObject periodJson(Period period) throws JSONException {
		return new JSONObject().put("id", period.id).put("begin", period.begin).put("end", period.end).put("unit", 1)
				.put("price", period.price).put("timeStatus", period.timeStatus).put("studentCount", period.studentCount)
				.put("status", "1").put("updateDate", System.currentTimeMillis()).put("coursePeople", period.coursePeople)
				.put("trainAddress", period.trainAddress).put("isOverdue", start(period) < System.currentTimeMillis());
	}

	// ---------------------------------------------------------------- appointments

	private JSONObject createAppointments(String studentId, String periodIds) throws JSONException {
		Student student = student(studentId);
		if (student == null) {
			return xy(401, "请先登录", null);
		}
		List<Period> chosen = periodList(periodIds);
		if (chosen.isEmpty()) {
			return xy(400, "请选择时间段", null);
		}
		int need2 = 0, need3 = 0;
		for (Period period : chosen) {
			String refusal = refusal(period);
			if (refusal != null) {
				return xy(400, refusal, null);
			}
			for (Appointment a : appointments) {
				if (a.studentId == student.id && a.period == period) {
					return xy(400, "您已预约过该时段", null);
				}
			}
			if (period.trainer.subjectType.equals("2")) {
				need2++;
			} else {
				need3++;
			}
		}
		if (need2 > student.restClassHour2 || need3 > student.restClassHour3) {
			return xy(400, "剩余学时不足", null);
		}
		student.restClassHour2 -= need2;
		student.restClassHour3 -= need3;
		JSONArray data = new JSONArray();
		for (Period period : chosen) {
			period.studentCount++;
			Appointment appointment = new Appointment();
			appointment.id = ++nextId;
			appointment.studentId = student.id;
			appointment.period = period;
			appointment.createDate = System.currentTimeMillis();
			appointments.add(appointment);
			addMessage(student.id, 9, "您已预约" + period.date + " " + period.begin.substring(0, 5) + "的课程，请准时到场。",
					String.valueOf(appointment.id));
			data.put(new JSONObject().put("id", appointment.id).put("trainAddress", period.trainAddress));
		}
		return xy(200, "预约成功", data);
	}

	private JSONObject appointmentList(Map<String, String> p) throws JSONException {
		Student student = student(p.get("studentId"));
		if (student == null) {
			return xy(401, "请先登录", null);
		}
		boolean past = "1".equals(p.get("status"));
		List<Appointment> found = new ArrayList<Appointment>();
		for (Appointment a : appointments) {
			if (a.studentId == student.id && (start(a.period) < System.currentTimeMillis()) == past) {
				found.add(a);
			}
		}
		JSONArray data = new JSONArray();
		for (Appointment a : page(found, Math.max(1, number(p.get("page"))), Math.max(1, number(p.get("page.size"))))) {
			Period period = a.period;
			Trainer t = period.trainer;
			data.put(new JSONObject().put("id", a.id).put("status", past ? 1 : 0)
					.put("period", new JSONObject().put("id", period.id).put("courseTime", new JSONObject()
							.put("begin", period.begin).put("end", period.end).put("createDate", stamp(a.createDate))))
					.put("courseDate", period.date).put("schoolName", t.schoolName).put("licenceName", t.carType)
					.put("trainerName", t.name).put("trainAddress", period.trainAddress).put("trainerTell", t.tel)
					.put("courseName", t.data.getString("courseName")).put("subjectType", Integer.parseInt(t.subjectType))
					.put("trainerId", Long.parseLong(t.id)));
		}
		return xy(200, "成功", data);
	}

	private JSONObject cancelAppointment(String studentId, String periodId) throws JSONException {
		Student student = student(studentId);
		for (Appointment a : appointments) {
			if (student != null && a.studentId == student.id && String.valueOf(a.period.id).equals(periodId)) {
				if (start(a.period) - System.currentTimeMillis() < DAY) {
					return xy(400, "距开课不足24小时，不能退约", null);
				}
				appointments.remove(a);
				a.period.studentCount--;
				if (a.period.trainer.subjectType.equals("2")) {
					student.restClassHour2++;
				} else {
					student.restClassHour3++;
				}
				addMessage(student.id, 10, "您已退约" + a.period.date + " " + a.period.begin.substring(0, 5) + "的课程。", "");
				return xy(200, "退约成功", null);
			}
		}
		return xy(404, "没有该预约", null);
	}

	private JSONObject appointmentDetail(String id) throws JSONException {
		for (Appointment a : appointments) {
			if (String.valueOf(a.id).equals(id)) {
				Trainer t = a.period.trainer;
				return xy(200, "成功", new JSONObject().put("trainerName", t.name).put("trainerTell", t.tel)
						.put("courseName", t.data.getString("courseName")).put("createDate", a.createDate)
						.put("orderId", "YY" + a.id).put("schoolName", t.schoolName)
						.put("subjectName", subjectName(t.subjectType)).put("trainAddress", a.period.trainAddress)
						.put("courseDate", a.period.date)
						.put("period", new JSONObject().put("begin", a.period.begin).put("end", a.period.end)));
			}
		}
		return xy(404, "预约不存在", null);
	}

	// ---------------------------------------------------------------- orders

	private JSONObject createOrder(Map<String, String> p) throws JSONException {
		Student student = student(p.get("studentId"));
		if (student == null) {
			return zz(401, "请先登录", null);
		}
		List<OrderSub> subs;
		if ("2".equals(p.get("orderType"))) {
			List<Period> chosen = periodList(p.get("periodIds"));
			if (chosen.isEmpty()) {
				return zz(1, "请选择时间段", null);
			}
			for (Period period : chosen) {
				String refusal = refusal(period);
				if (refusal != null) {
					return zz(1, refusal, null);
				}
			}
			for (Period period : chosen) {
				period.studentCount++;
			}
			subs = newTimedOrders(student.id, chosen);
		} else {
			Course course = courses.get(number(p.get("objectId")));
			if (course == null) {
				return zz(1, "课程不存在", null);
			}
			subs = Collections.singletonList(newPackageOrder(student.id, course));
		}
		JSONArray subJson = new JSONArray();
		double total = 0;
		for (OrderSub sub : subs) {
			subJson.put(subJson(sub));
			total += sub.totalPrice;
			addMessage(student.id, 8, "您的订单" + sub.orderSubId + "尚未支付，请尽快支付。", sub.orderSubId);
		}
		OrderSub first = subs.get(0);
		return zz(0, "下单成功", new JSONObject().put("orderId", first.orderId).put("studentId", student.id)
				.put("schoolName", schoolName(first)).put("totalPrice", money(total)).put("orderSubs", subJson));
	}

	private JSONObject orderList(Map<String, String> p) throws JSONException {
		Student student = student(p.get("studentId"));
		if (student == null) {
			return zz(401, "请先登录", null);
		}
		String status = value(p, "status", "0");
		List<OrderSub> found = new ArrayList<OrderSub>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			OrderSub sub = orders.get(i);
			boolean finished = sub.status.equals("5") || sub.status.equals("6");
			if (sub.studentId == student.id && (status.equals("0") || (status.equals("5") == finished
					&& !sub.status.equals("0")))) {
				found.add(sub);
			}
		}
		JSONArray data = new JSONArray();
		for (OrderSub sub : page(found, Math.max(1, number(p.get("page"))), ORDER_PAGE_SIZE)) {
			data.put(subJson(sub));
		}
		return zz(0, "成功", new JSONObject().put("data", data));
	}

	private JSONObject orderDetail(String orderSubId) throws JSONException {
		OrderSub sub = orderSub(orderSubId);
		return sub == null ? zz(1, "订单不存在", null) : zz(0, "成功", subJson(sub));
	}

	private JSONObject cancelOrder(String orderSubId) throws JSONException {
		OrderSub sub = orderSub(orderSubId);
		if (sub == null || !sub.status.equals("1")) {
			return zz(1, "该订单不能取消", null);
		}
		sub.status = "0";
		if (sub.period != null) {
			sub.period.studentCount--;
		}
		addMessage(sub.studentId, 1, "您的订单" + sub.orderSubId + "已取消。", sub.orderSubId);
		return zz(0, "取消订单成功", null);
	}

	private JSONObject deleteOrder(String orderSubId) throws JSONException {
		OrderSub sub = orderSub(orderSubId);
		if (sub == null) {
			return zz(1, "订单不存在", null);
		}
		orders.remove(sub);
		return zz(0, "删除订单成功", null);
	}

	private OrderSub newPackageOrder(int studentId, Course course) {
		OrderSub sub = newOrderSub(studentId, "1", "DD" + (++nextId));
		sub.course = course;
		sub.totalPrice = course.price;
		return sub;
	}

	private List<OrderSub> newTimedOrders(int studentId, List<Period> chosen) {
		String orderId = "DD" + (++nextId);
		List<OrderSub> subs = new ArrayList<OrderSub>();
		for (Period period : chosen) {
			OrderSub sub = newOrderSub(studentId, "2", orderId);
			sub.period = period;
			sub.totalPrice = period.price;
			subs.add(sub);
		}
		return subs;
	}

	private OrderSub newOrderSub(int studentId, String orderType, String orderId) {
		OrderSub sub = new OrderSub();
		sub.orderSubId = String.valueOf(++nextId);
		sub.orderId = orderId;
		sub.orderType = orderType;
		sub.studentId = studentId;
		sub.status = "1";
		sub.cTime = stamp(System.currentTimeMillis());
		orders.add(sub);
		return sub;
	}

	private JSONObject subJson(OrderSub sub) throws JSONException {
		JSONObject json = new JSONObject().put("orderSubId", sub.orderSubId).put("orderId", sub.orderId)
				.put("orderType", sub.orderType).put("status", sub.status)
				.put("isPay", sub.status.equals("1") || sub.status.equals("0") ? "0" : "1").put("cTime", sub.cTime)
				.put("price", money(sub.totalPrice)).put("schoolName", schoolName(sub));
		if (sub.course != null) {
			Course c = sub.course;
			json.put("courseName", c.name).put("courseType", c.type).put("courseId", String.valueOf(c.id))
					.put("drivingLicenceLevel", c.licence).put("classHour2", String.valueOf(c.classHour2))
					.put("classHour3", String.valueOf(c.classHour3)).put("courseTimes", c.times)
					.put("coursePeople", c.people).put("trainAddress", c.site).put("courseBegin", "")
					.put("courseEnd", "").put("courseTimeDate", "").put("courseTimeId", "").put("courseUnit", "")
					.put("subjectType", "").put("trainerName", "").put("tel", schools.get(c.schoolId).getString("tell"));
		} else {
			Period period = sub.period;
			Trainer t = period.trainer;
			json.put("courseName", t.data.getString("courseName")).put("courseType", "2").put("courseId", "")
					.put("drivingLicenceLevel", t.carType).put("classHour2", "0").put("classHour3", "0")
					.put("courseTimes", period.begin.substring(0, 5) + "-" + period.end.substring(0, 5) + ",")
					.put("coursePeople", period.coursePeople).put("trainAddress", period.trainAddress)
					.put("courseBegin", period.begin).put("courseEnd", period.end).put("courseTimeDate", period.date)
					.put("courseTimeId", String.valueOf(period.id)).put("courseUnit", "1")
					.put("subjectType", t.subjectType).put("trainerName", t.name).put("tel", t.tel);
		}
		return json;
	}

	private String schoolName(OrderSub sub) throws JSONException {
		return sub.course != null ? schools.get(sub.course.schoolId).getString("name") : sub.period.trainer.schoolName;
	}

	private OrderSub orderSub(String orderSubId) {
		for (OrderSub sub : orders) {
			if (sub.orderSubId.equals(orderSubId)) {
				return sub;
			}
		}
		return null;
	}

	/** The student's approved package enrolment, or null. */
	private OrderSub enrolment(int studentId) {
		for (OrderSub sub : orders) {
			if (sub.studentId == studentId && sub.course != null && isEnrolled(sub)) {
				return sub;
			}
		}
		return null;
	}

	private static boolean isEnrolled(OrderSub sub) {
		return sub.status.equals("2") || sub.status.equals("5") || sub.status.equals("8");
	}

	// ---------------------------------------------------------------- favourites

	private JSONObject saveTrainer(String studentId, String trainerId, boolean save) throws JSONException {
		Student student = student(studentId);
		if (student == null) {
			return zz(1, "请先登录", null);
		}
		if (!trainers.containsKey(trainerId)) {
			return zz(1, "教练不存在", null);
		}
		if (save) {
			favourites.add(student.id + ":" + trainerId);
			return zz(0, "收藏成功", null);
		}
		favourites.remove(student.id + ":" + trainerId);
		return zz(0, "取消收藏成功", null);
	}

	private JSONObject batchUnsave(String studentId, String trainerIds) throws JSONException {
		Student student = student(studentId);
		if (student == null) {
			return xy(401, "请先登录", null);
		}
		for (String id : ids(trainerIds)) {
			favourites.remove(student.id + ":" + id);
		}
		return xy(200, "批量取消收藏教练成功", null);
	}

	private JSONObject myTrainers(String studentId, String base) throws JSONException {
		Student student = student(studentId);
		if (student == null) {
			return zz(1, "请先登录", null);
		}
		JSONArray data = new JSONArray();
		for (String favourite : favourites) {
			if (favourite.startsWith(student.id + ":")) {
				data.put(trainerJson(trainers.get(favourite.substring(favourite.indexOf(':') + 1)), base));
			}
		}
		return zz(0, "成功", data);
	}

	// ---------------------------------------------------------------- messages

	private Message addMessage(int studentId, int type, String content, String relId) {
		Message message = new Message();
		message.id = ++nextId;
		message.studentId = studentId;
		message.type = type;
		message.status = 1;
		message.content = content;
		message.relId = relId;
		messages.add(message);
		return message;
	}

	private JSONObject messageList(Map<String, String> p) throws JSONException {
		Student student = student(p.get("studentId"));
		if (student == null) {
			return xy(401, "请先登录", null);
		}
		int status = number(p.get("status")), since = number(p.get("sinceId")), size = number(p.get("pageSize"));
		JSONArray data = new JSONArray();
		for (int i = messages.size() - 1; i >= 0 && data.length() < Math.max(1, size); i--) {
			Message m = messages.get(i);
			if (m.studentId == student.id && m.status == status && (since == 0 || m.id < since)) {
				data.put(new JSONObject().put("id", String.valueOf(m.id)).put("type", m.type)
						.put("content", m.content).put("relId", m.relId));
			}
		}
		return xy(200, "成功", data);
	}

	private JSONObject checkMessage(String id) throws JSONException {
		Message message = message(id);
		if (message == null) {
			return xy(404, "消息不存在", null);
		}
		message.status = 2;
		return xy(200, "成功", null);
	}

	private JSONObject deleteMessage(String id) throws JSONException {
		Message message = message(id);
		if (message == null) {
			return xy(404, "消息不存在", null);
		}
		messages.remove(message);
		return xy(200, "删除成功", null);
	}

	private JSONObject deleteAllMessages(String studentId) throws JSONException {
		Student student = student(studentId);
		if (student == null) {
			return xy(401, "请先登录", null);
		}
		for (int i = messages.size() - 1; i >= 0; i--) {
			if (messages.get(i).studentId == student.id) {
				messages.remove(i);
			}
		}
		return xy(200, "消息已清空", null);
	}

	private Message message(String id) {
		for (Message m : messages) {
			if (String.valueOf(m.id).equals(id)) {
				return m;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- files

	/** An uploaded avatar, or a small plain placeholder picture. */
	synchronized byte[] image(String path) {
		byte[] upload = uploads.get(path.substring(path.indexOf("/images/")));
		if (upload != null) {
			return upload;
		}
		BufferedImage image = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x8fb8d8));
		g.fillRect(0, 0, 96, 64);
		g.setColor(new Color(0x2f6f9f));
		g.fillOval(28, 12, 40, 40);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** The download of the newer version: not an installable package of the app. */
	byte[] apk() {
		byte[] bytes = new byte[64 * 1024];
		random.nextBytes(bytes);
		return bytes;
	}

	// ---------------------------------------------------------------- helpers

	private void addTrainer(JSONObject t, JSONObject templates) throws JSONException {
		Trainer trainer = new Trainer();
		trainer.id = t.getString("trainerId");
		trainer.schoolId = t.getInt("schoolId");
		JSONObject school = schools.get(trainer.schoolId);
		JSONObject city = cities.get(school.getInt("cid"));
		String district = "";
		for (JSONObject d : objects(city.getJSONArray("districts"))) {
			district = d.getInt("id") == school.getInt("did") ? d.getString("name") : district;
		}
		trainer.data = new JSONObject(t.toString()).put("trainerId", trainer.id)
				.put("schoolName", school.getString("name")).put("city", city.getString("name"))
				.put("district", district);
		trainer.data.remove("schoolId");
		trainer.subjectType = t.getString("subjectType");
		trainer.courseType = t.getString("courseType");
		trainer.carType = t.getString("carType");
		trainer.name = t.getString("name");
		trainer.schoolName = school.getString("name");
		trainer.tel = t.getString("tel");
		trainer.carAge = t.getInt("carAge");
		trainer.popularity = t.getInt("popularity");
		trainers.put(trainer.id, trainer);
		List<JSONObject> slots = objects(templates.getJSONArray(trainer.courseType.equals("2") ? "timed" : "package"));
		String site = school.getString("sites").split(",")[0];
		for (int day = -3; day <= 6; day++) {
			int scheduleId = Integer.parseInt(trainer.id) * 100 + day + 10;
			trainer.days.put(scheduleId, date(day));
			for (int slot = 0; slot < slots.size(); slot++) {
				JSONObject s = slots.get(slot);
				Period period = new Period();
				period.id = scheduleId * 10L + slot;
				period.trainer = trainer;
				period.scheduleId = scheduleId;
				period.date = date(day);
				period.begin = s.getString("begin");
				period.end = s.getString("end");
				period.timeStatus = s.getString("timeStatus");
				period.price = s.getDouble("price");
				period.coursePeople = s.getInt("coursePeople");
				period.trainAddress = site;
				trainer.periods.add(period);
				periods.put(period.id, period);
			}
		}
	}

	private Period period(String trainerId, int day, int slot) {
		return periods.get((Integer.parseInt(trainerId) * 100 + day + 10) * 10L + slot);
	}

	/** Why a period can't be taken, or null. */
	private String refusal(Period period) {
		if (start(period) < System.currentTimeMillis()) {
			return "该时段已过期";
		}
		if (period.studentCount >= period.coursePeople) {
			return "该时段已约满";
		}
		return null;
	}

	private List<Period> periodList(String ids) {
		List<Period> list = new ArrayList<Period>();
		for (String id : ids(ids)) {
			Period period = periods.get(Long.parseLong(id));
			if (period != null) {
				list.add(period);
			}
		}
		return list;
	}

	/** "[1,2]" or "1,2" to its ids. */
	private static List<String> ids(String text) {
		List<String> list = new ArrayList<String>();
		for (String id : (text == null ? "" : text.replace("[", "").replace("]", "")).split(",")) {
			if (id.trim().matches("\\d+")) {
				list.add(id.trim());
			}
		}
		return list;
	}

	private static long start(Period period) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(period.date + " " + period.begin)
					.getTime();
		} catch (java.text.ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String date(int daysFromToday) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, daysFromToday);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
	}

	private static String stamp(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}

	private static String subjectName(String subjectType) {
		return subjectType.equals("2") ? "科目二" : "科目三";
	}

	private static String money(double value) {
		return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	private Student student(String id) {
		return students.get(number(id));
	}

	private Student studentByTel(String tel) {
		for (Student student : students.values()) {
			if (student.tel.equals(tel)) {
				return student;
			}
		}
		return null;
	}

	private static JSONObject studentJson(Student s) {
		try {
			return new JSONObject().put("id", s.id).put("tel", s.tel).put("tell", s.tel)
					.put("name", s.name).put("sex", s.sex).put("idCard", s.idCard).put("email", s.email)
					.put("address", s.address).put("postcode", s.postcode).put("debitCard", s.debitCard)
					.put("avatar", s.avatar);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = (page - 1) * size;
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
	}

	private static int number(String text) {
		try {
			return text == null ? 0 : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String value(Map<String, String> p, String key, String fallback) {
		String value = p.get(key);
		return value == null ? fallback : value;
	}

	private static JSONObject zz(int code, String msg, Object body) throws JSONException {
		JSONObject json = new JSONObject().put("resCode", code).put("resMsg", msg);
		return body == null ? json : json.put("repBody", body);
	}

	private static JSONObject xy(int code, String msg, Object data) throws JSONException {
		JSONObject json = new JSONObject().put("code", code).put("msg", msg);
		return data == null ? json : json.put("data", data);
	}

	private static List<JSONObject> objects(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}
}
