/*
 * Part of the stand-in for the hospital's backend (see HospitalServer): the paths the app calls, each
 * one real work on the in-memory state loaded from data.json. Replies are {"code","memo","data"};
 * a refusal is code "2" with a Chinese memo that the app shows.
 */
package hospital;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Api {

	private static final int PAGE_SIZE = 5;
	private final JsonObject d;
	private int seq;

	Api(JsonObject data) {
		d = data;
		// Each plan row of a doctor becomes a session on a real date with its half-hour slots.
		JsonArray sessions = new JsonArray();
		for (JsonObject doc : list("doctors")) {
			for (JsonElement e : doc.remove("plan").getAsJsonArray()) {
				JsonArray plan = e.getAsJsonArray();
				String date = HospitalServer.day(plan.get(0).getAsInt()), desc = plan.get(1).getAsString();
				boolean am = desc.equals("上午");
				String regId = s(doc, "code") + "-" + date.replace("-", "") + (am ? "-AM" : "-PM");
				JsonArray counts = plan.get(2).getAsJsonArray(), slots = new JsonArray();
				int minute = am ? 8 * 60 : 14 * 60;
				for (int i = 0; i < counts.size(); i++, minute += 30) {
					slots.add(obj("timeId", regId + "-" + (i + 1), "startTime", hm(minute), "endTime", hm(minute + 30),
							"counts", counts.get(i).getAsInt()));
				}
				sessions.add(obj("regId", regId, "doctorCode", s(doc, "code"), "date", date, "timeDesc", desc, "slots", slots));
			}
		}
		d.add("sessions", sessions);
		dated("reports", "Date_test");
		dated("costs", "visit_date");
		dated("messages", "lastUpdateTime");
		for (String k : new String[] { "appointments", "advices", "cids" }) {
			if (!d.has(k)) {
				d.add(k, new JsonArray());
			}
		}
	}

	JsonObject call(String path, Map<String, String> p) {
		switch (path) {
		case "/front/loginAction_login.do":
			for (JsonObject u : list("users")) {
				if (s(u, "userName").equals(q(p, "userName")) && s(u, "password").equals(q(p, "password"))) {
					return ok(one(obj("id", u.get("id").getAsInt(), "showName", s(u, "realName"), "isMale",
							u.get("isMale").getAsBoolean(), "phone", s(u, "phone"), "identityCard", s(u, "identityCard"),
							"cardNo", s(u, "cardNo"))), "登录成功");
				}
			}
			return refuse("用户名或密码错误");
		case "/front/loginAction_version.do":
			return ok(d.get("version").deepCopy(), "");
		case "/front/loginAction_addAdvice.do":
			d.getAsJsonArray("advices").add(obj("advice", q(p, "advice"), "emailPhone", q(p, "emailPhone"), "time", now()));
			return ok("提交成功");
		case "/front/registerAction_register.do":
			return register(p);
		case "/front/registerAction_editUser.do":
			JsonObject user = find("users", "id", q(p, "patientId"));
			if (user == null) {
				return refuse("用户不存在");
			}
			user.addProperty("realName", q(p, "patientName"));
			user.addProperty("phone", q(p, "phone"));
			user.addProperty("isMale", male(q(p, "sex")));
			user.addProperty("identityCard", q(p, "idCard"));
			user.addProperty("cardNo", q(p, "cardNo"));
			addCard(q(p, "idCard"), q(p, "cardNo"));
			return ok("修改成功");
		case "/front/registerAction_forgetPassWord.do":
			for (JsonObject u : list("users")) {
				if (s(u, "userName").equals(q(p, "user")) && s(u, "identityCard").equalsIgnoreCase(q(p, "idCard"))
						&& s(u, "phone").equals(q(p, "phoneNum"))) {
					u.addProperty("password", q(p, "pwdNew"));
					return reply("0", "密码已重置，请用新密码登录", new JsonPrimitive(""));
				}
			}
			return refuse("用户名、身份证号与手机号不属于同一用户，密码未修改");
		case "/front/registerAction_getOtherPatient.do":
			JsonArray others = new JsonArray();
			for (JsonObject o : list("others")) {
				if (s(o, "sysId").equals(q(p, "sysId"))) {
					others.add(pick(o, "ID", "Name", "IsMale", "Telphone", "IdentityCardNo", "HealthCareCardNumber"));
				}
			}
			return ok(others, "");
		case "/front/registerAction_addOtherPatient.do":
			return addOtherPatient(p);
		case "/section/sectionAction_getSectionInfo.do":
		case "/section/sectionAction_getSectionListByName.do":
			boolean v2 = path.endsWith("ByName.do");
			JsonArray sections = new JsonArray();
			for (JsonObject sec : list("sections")) {
				if ((q(p, "branch").isEmpty() || s(sec, "branch").equals(q(p, "branch")))
						&& s(sec, "sectionName").contains(q(p, "sectionName"))) {
					JsonObject row = pick(sec, "id", "sectionCode", "sectionName");
					if (v2) {
						row.addProperty("YYdays", "8");
						row.addProperty("shortSectionName", s(sec, "shortSectionName"));
					}
					sections.add(row);
				}
			}
			return ok(sections, "");
		case "/doctor/doctorAction_getDoctorListBySection.do":
		case "/doctor/doctorAction_getDoctorListByName.do":
			String code = q(p, "sectionCode");
			if (code.isEmpty() && !q(p, "sectionId").isEmpty()) {
				JsonObject sec = find("sections", "id", q(p, "sectionId"));
				code = sec == null ? "-" : s(sec, "sectionCode");
			}
			JsonArray doctors = new JsonArray();
			for (JsonObject doc : list("doctors")) {
				if ((code.isEmpty() || s(doc, "section").equals(code)) && s(doc, "name").contains(q(p, "doctorName"))
						&& (q(p, "doctorLevel").isEmpty() || s(doc, "level").equals(level(p)))) {
					JsonObject row = obj("doctorName", s(doc, "name"), "doctorDetail", doctorDetail(doc));
					if (path.endsWith("ByName.do")) {
						// A name search has no section of its own: each doctor carries its section row.
						row.add("section", pick(find("sections", "sectionCode", s(doc, "section")), "id", "sectionCode", "sectionName"));
					}
					doctors.add(row);
				}
			}
			return ok(doctors, "");
		case "/doctor/doctorAction_getRegDate.do":
			JsonArray slots = new JsonArray();
			JsonObject session = find("sessions", "regId", q(p, "regId"));
			if (session != null) {
				for (JsonElement e : session.getAsJsonArray("slots")) {
					slots.add(pick(e.getAsJsonObject(), "startTime", "endTime", "counts", "timeId"));
				}
			}
			return ok(slots, "");
		case "/doctor/doctorAction_getDoctorListBySectionAndDate.do":
			JsonArray regs = new JsonArray();
			for (JsonObject doc : list("doctors")) {
				if (s(doc, "section").equals(q(p, "sectionCode")) && (q(p, "doctorLevel").isEmpty() || s(doc, "level").equals(level(p)))) {
					regs.add(clinicDay(doc, q(p, "date")));
				}
			}
			return ok(regs, "");
		case "/doctor/doctorAction_getRegDateByDoctor.do":
			JsonArray days = new JsonArray();
			JsonObject doctor = find("doctors", "code", q(p, "doctorCode"));
			if (doctor != null) {
				String last = "";
				for (JsonObject ses : sessions(doctor)) {
					if (!s(ses, "date").equals(last)) {
						last = s(ses, "date");
						days.add(clinicDay(doctor, last));
					}
				}
			}
			return ok(days, "");
		case "/doctor/doctorAction_getRegTimeByDoctorAndDate.do":
			JsonArray times = new JsonArray();
			for (JsonObject ses : list("sessions")) {
				if (s(ses, "doctorCode").equals(q(p, "doctorCode")) && s(ses, "date").equals(q(p, "date"))) {
					for (JsonElement e : ses.getAsJsonArray("slots")) {
						JsonObject row = pick(e.getAsJsonObject(), "timeId", "startTime", "endTime", "counts");
						row.addProperty("dateInfo", s(ses, "date"));
						times.add(row);
					}
				}
			}
			return ok(times, "");
		case "/doctor/cardNoAction_getCardNoForWS.do":
			JsonArray cards = new JsonArray();
			for (JsonObject c : list("cards")) {
				if (s(c, "idCard").equalsIgnoreCase(q(p, "idCard"))) {
					cards.add(pick(c, "卡号", "办卡日期"));
				}
			}
			return ok(cards, "");
		case "/doctor/doctorAction_confirmReg.do":
			return confirmReg(p);
		case "/personal/appointmentAction_getAppointment.do":
			JsonArray mine = new JsonArray();
			String id = q(p, "IdentityCard");
			for (JsonObject a : list("appointments")) {
				if (!id.isEmpty() && s(a, "level").equals(level(p))
						&& (s(a, "PatientsIDCardNo").equalsIgnoreCase(id) || s(a, "owner").equalsIgnoreCase(id))) {
					mine.add(pick(a, "RegisteredId", "SectionName", "DoctorName", "PatientsName", "PatientsPhone",
							"PatientsIDCardNo", "PatientsCardNo", "PatientsGender", "DateInfo", "StartTime"));
				}
			}
			return ok(mine, "");
		case "/doctor/doctorAction_cancleReg.do":
			JsonObject appointment = find("appointments", "RegisteredId", q(p, "orderCode"));
			if (appointment == null) {
				return refuse("未找到该预约，可能已经取消");
			}
			d.getAsJsonArray("appointments").remove(appointment);
			JsonObject freed = slot(s(appointment, "timeId"));
			if (freed != null) {
				freed.addProperty("counts", freed.get("counts").getAsInt() + 1);
			}
			return reply("0", "取消成功", new JsonPrimitive("预约已取消"));
		case "/personal/reportAction_getReport.do":
			JsonArray reports = new JsonArray();
			for (JsonObject r : list("reports")) {
				String date = s(r, "Date_test").substring(0, 10);
				if (patient(r, "idCard", "Name", p) && (q(p, "startTime").isEmpty() || date.compareTo(q(p, "startTime")) >= 0)
						&& (q(p, "endTime").isEmpty() || date.compareTo(q(p, "endTime")) <= 0)) {
					reports.add(pick(r, "ybh", "Name", "LISItem", "Patient_Code", "Date_test", "ChkDoct", "Kind_Name",
							"ApplyDept", "Remark_Info"));
				}
			}
			return ok(reports, "");
		case "/personal/reportAction_getReportList.do":
			JsonArray items = new JsonArray();
			JsonObject report = find("reports", "ybh", q(p, "sample"));
			if (report != null) {
				for (JsonElement e : report.getAsJsonArray("items")) {
					JsonArray it = e.getAsJsonArray();
					String value = it.get(1).getAsString(), range = it.get(3).getAsString();
					items.add(obj("Jzkh", it.get(0).getAsString(), "Nl", value, "unit", it.get(2).getAsString(),
							"state", mark(value, range), "range", range));
				}
			}
			return ok(items, "");
		case "/personal/costAction_getCostList.do":
			return costs(p);
		case "/message/messageAction_getMessageFrontInfo.do":
			JsonArray page = new JsonArray(), all = d.getAsJsonArray("messages");
			int start = q(p, "start").isEmpty() ? 1 : Integer.parseInt(q(p, "start"));
			for (int i = (start - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < start * PAGE_SIZE; i++) {
				page.add(pick(all.get(i).getAsJsonObject(), "title", "author", "lastUpdateTime", "content", "image"));
			}
			return ok(page, "");
		case "/genkge/GenKnowledgeAction_getKnowledgeTagName.do":
			JsonArray tags = new JsonArray();
			for (JsonElement t : d.getAsJsonArray("wikiTags")) {
				tags.add(obj("name", t.getAsString()));
			}
			return ok(tags, "");
		case "/genkge/GenKnowledgeAction_getKnowledgeByTag.do":
			JsonArray entries = new JsonArray();
			for (JsonObject w : list("wiki")) {
				if (s(w, "tag").equals(q(p, "tag")) || s(w, "name").contains(q(p, "tag"))) {
					entries.add(pick(w, "name"));
				}
			}
			return ok(entries, "");
		case "/disease/DiseaseAction_getPartsInfo.do":
			JsonArray parts = new JsonArray();
			for (JsonElement t : d.getAsJsonArray("parts")) {
				parts.add(obj("parts", t.getAsString()));
			}
			return ok(parts, "");
		case "/disease/DetailedAction_getDetailed.do":
		case "/disease/DetailedAction_getDiseaseByName.do":
			JsonArray diseases = new JsonArray();
			for (JsonObject dis : list("diseases")) {
				if ((q(p, "parts").isEmpty() || s(dis, "parts").equals(q(p, "parts"))) && s(dis, "name").contains(q(p, "diseaseName"))) {
					diseases.add(pick(dis, "name", "parts"));
				}
			}
			return ok(diseases, "");
		case "/disease/DetailedAction_getContent.do":
			JsonArray content = new JsonArray();
			for (JsonObject dis : list("diseases")) {
				if (s(dis, "name").equals(q(p, "name")) && (q(p, "parts").isEmpty() || s(dis, "parts").equals(q(p, "parts")))) {
					for (JsonElement e : dis.getAsJsonArray("details")) {
						content.add(obj("dictionary", e.getAsJsonArray().get(0).getAsString(), "detailed",
								e.getAsJsonArray().get(1).getAsString()));
					}
				}
			}
			return ok(content, "");
		case "/disease/DetailedAction_getRecommend.do":
			JsonArray found = new JsonArray();
			String wanted = q(p, "section");
			for (JsonObject sec : list("sections")) {
				if (!wanted.isEmpty() && (s(sec, "sectionName").contains(wanted) || wanted.contains(s(sec, "sectionName")))) {
					found.add(pick(sec, "sectionName", "id", "sectionCode"));
				}
			}
			return found.size() == 0 ? refuse("本院暂无与“" + wanted + "”对应的科室，请自行选择科室") : ok(found, "");
		case "/shuff/AndroidAction_getInfo.do":
			JsonArray banners = new JsonArray();
			for (JsonObject b : list("banners")) {
				banners.add(pick(b, "imageurl", "title"));
			}
			return ok(banners, "");
		case "/push/pushAction_addCid.do":
			if (find("cids", "cid", q(p, "cid")) == null) {
				d.getAsJsonArray("cids").add(obj("cid", q(p, "cid"), "ceshi", q(p, "ceshi")));
			}
			return ok("");
		default:
			return reply("3", "没有这个接口：" + path, new JsonPrimitive(""));
		}
	}

	private JsonObject register(Map<String, String> p) {
		if (find("users", "userName", q(p, "userName")) != null) {
			return refuse("用户名“" + q(p, "userName") + "”已被注册");
		}
		int id = 0;
		for (JsonObject u : list("users")) {
			id = Math.max(id, u.get("id").getAsInt());
		}
		d.getAsJsonArray("users").add(obj("id", id + 1, "userName", q(p, "userName"), "password", q(p, "password"),
				"realName", q(p, "realName"), "isMale", male(q(p, "sex")), "phone", q(p, "phone"), "identityCard",
				q(p, "identityCard"), "cardNo", q(p, "cardNo")));
		addCard(q(p, "identityCard"), q(p, "cardNo"));
		return reply("0", "注册成功", new JsonPrimitive("注册成功"));
	}

	private JsonObject addOtherPatient(Map<String, String> p) {
		if (q(p, "sysId").isEmpty()) {
			return refuse("请先登录");
		}
		JsonObject other;
		String done;
		if ("modify".equals(q(p, "model"))) {
			other = find("others", "ID", q(p, "patientId"));
			if (other == null || !s(other, "sysId").equals(q(p, "sysId"))) {
				return refuse("未找到该就诊人");
			}
			done = "就诊人信息已修改";
		} else {
			int id = 100;
			for (JsonObject o : list("others")) {
				id = Math.max(id, o.get("ID").getAsInt());
			}
			other = obj("ID", id + 1, "sysId", Integer.parseInt(q(p, "sysId")));
			d.getAsJsonArray("others").add(other);
			done = "就诊人已添加";
		}
		other.addProperty("Name", q(p, "realName"));
		other.addProperty("IsMale", String.valueOf(male(q(p, "sex"))));
		other.addProperty("Telphone", q(p, "phone"));
		other.addProperty("IdentityCardNo", q(p, "idCard"));
		other.addProperty("HealthCareCardNumber", q(p, "cardNo"));
		addCard(q(p, "idCard"), q(p, "cardNo"));
		return ok(done);
	}

	private JsonObject confirmReg(Map<String, String> p) {
		JsonObject slot = slot(q(p, "timeId"));
		if (slot == null) {
			return refuse("该号源不存在，请重新选择");
		}
		if (slot.get("counts").getAsInt() <= 0) {
			return refuse("该时段已约满，请选择其他时段");
		}
		slot.addProperty("counts", slot.get("counts").getAsInt() - 1);
		String timeId = q(p, "timeId");
		JsonObject session = find("sessions", "regId", timeId.substring(0, timeId.lastIndexOf('-')));
		JsonObject doc = find("doctors", "code", s(session, "doctorCode"));
		JsonObject sec = find("sections", "sectionCode", s(doc, "section"));
		String idCard = q(p, "identityCard").toUpperCase(), owner = idCard;
		// The account holder's ID card, so a booking made for another patient shows in the holder's list too.
		JsonObject other = find("others", "ID", q(p, "patientId"));
		JsonObject holder = find("users", "id", other != null ? s(other, "sysId") : q(p, "patientId"));
		if (holder != null) {
			owner = s(holder, "identityCard");
		}
		String regNo = HospitalServer.day(0).replace("-", "") + String.format("%04d", ++seq);
		String fee = s(d.getAsJsonObject("fees"), s(doc, "level"));
		d.getAsJsonArray("appointments").add(obj("RegisteredId", regNo, "SectionName", s(sec, "sectionName"),
				"DoctorName", s(doc, "name"), "PatientsName", q(p, "patientName"), "PatientsPhone", q(p, "phone"),
				"PatientsIDCardNo", idCard, "PatientsCardNo", q(p, "cardNo"), "PatientsGender", q(p, "gender"),
				"DateInfo", s(session, "date"), "StartTime", s(slot, "startTime"), "timeId", timeId, "level",
				s(doc, "level"), "owner", owner, "patientId", q(p, "patientId"), "fee", fee, "cid", q(p, "cid")));
		return reply("0", "预约成功", obj("regNo", regNo, "fee", fee));
	}

	private JsonObject costs(Map<String, String> p) {
		JsonArray visits = new JsonArray();
		for (JsonObject c : list("costs")) {
			if (!patient(c, "idCard", "Name", p)) {
				continue;
			}
			JsonArray items = new JsonArray();
			BigDecimal sum = BigDecimal.ZERO;
			String date = s(c, "visit_date"), card = s(c, "card_no");
			for (JsonElement e : c.getAsJsonArray("items")) {
				JsonArray it = e.getAsJsonArray();
				BigDecimal total = new BigDecimal(it.get(1).getAsString()).multiply(new BigDecimal(it.get(2).getAsString()))
						.setScale(2, RoundingMode.HALF_UP);
				sum = sum.add(total);
				items.add(obj("item_name", it.get(0).getAsString(), "total", total.toPlainString(), "charges",
						it.get(1).getAsString(), "amount", it.get(2).getAsString(), "visit_date", date, "card_no", card,
						"itemName", it.get(0).getAsString(), "checkedResult", "已收费", "checkDate", date));
			}
			visits.add(obj("visit_date", date, "total", sum.toPlainString(), "card_no", card, "items", items));
		}
		return ok(visits, "");
	}

	/** A doctor's day as the V2 lists read it, with state "1" places left, "0" full, "-1" no session. */
	private JsonObject clinicDay(JsonObject doc, String date) {
		String state = "-1";
		for (JsonObject ses : sessions(doc)) {
			if (s(ses, "date").equals(date)) {
				for (JsonElement e : ses.getAsJsonArray("slots")) {
					state = e.getAsJsonObject().get("counts").getAsInt() > 0 ? "1" : state.equals("1") ? "1" : "0";
				}
			}
		}
		JsonObject sec = find("sections", "sectionCode", s(doc, "section"));
		return obj("clinicDate", date, "doctorCode", s(doc, "code"), "doctorName", s(doc, "name"), "sectionCode",
				s(doc, "section"), "sectionName", s(sec, "sectionName"), "speciality", s(doc, "speciality"), "state", state,
				"url", s(doc, "url"));
	}

	/** doctorDetail: one row a clinic date, its doctorInfo the sessions of that date. */
	private JsonArray doctorDetail(JsonObject doc) {
		Map<String, JsonArray> byDate = new LinkedHashMap<String, JsonArray>();
		for (JsonObject ses : sessions(doc)) {
			if (!byDate.containsKey(s(ses, "date"))) {
				byDate.put(s(ses, "date"), new JsonArray());
			}
			byDate.get(s(ses, "date")).add(obj("timeDesc", s(ses, "timeDesc"), "doctorName", s(doc, "name"), "speciality",
					s(doc, "speciality"), "clinicDate", s(ses, "date"), "regId", s(ses, "regId"), "url", s(doc, "url")));
		}
		JsonArray detail = new JsonArray();
		for (Map.Entry<String, JsonArray> e : byDate.entrySet()) {
			detail.add(obj("regDate", e.getKey(), "doctorInfo", e.getValue()));
		}
		return detail;
	}

	/** The doctor's sessions from today on, by date, morning first. */
	private List<JsonObject> sessions(JsonObject doc) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject ses : list("sessions")) {
			if (s(ses, "doctorCode").equals(s(doc, "code")) && s(ses, "date").compareTo(HospitalServer.day(0)) >= 0) {
				out.add(ses);
			}
		}
		Collections.sort(out, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return s(a, "regId").compareTo(s(b, "regId"));
			}
		});
		return out;
	}

	private JsonObject slot(String timeId) {
		for (JsonObject ses : list("sessions")) {
			for (JsonElement e : ses.getAsJsonArray("slots")) {
				if (s(e.getAsJsonObject(), "timeId").equals(timeId)) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** Whether a record belongs to the patient asked for: same ID card, and same name when one is sent. */
	private static boolean patient(JsonObject o, String idKey, String nameKey, Map<String, String> p) {
		return !q(p, "identityCard").isEmpty() && s(o, idKey).equalsIgnoreCase(q(p, "identityCard"))
				&& (q(p, "patientName").isEmpty() || s(o, nameKey).equals(q(p, "patientName")));
	}

	private void addCard(String idCard, String cardNo) {
		if (!cardNo.isEmpty() && find("cards", "卡号", cardNo) == null) {
			d.getAsJsonArray("cards").add(obj("idCard", idCard, "卡号", cardNo, "办卡日期", HospitalServer.day(0)));
		}
	}

	/** "↑" above the range "low-high", "↓" below it, "" inside it or when either is not a number. */
	private static String mark(String value, String range) {
		try {
			int dash = range.indexOf('-', 1);
			double v = Double.parseDouble(value);
			return v > Double.parseDouble(range.substring(dash + 1)) ? "↑"
					: v < Double.parseDouble(range.substring(0, dash)) ? "↓" : "";
		} catch (RuntimeException notNumbers) {
			return "";
		}
	}

	private void dated(String key, String field) {
		for (JsonObject o : list(key)) {
			String time = o.has("time") ? " " + o.remove("time").getAsString() : "";
			o.addProperty(field, HospitalServer.day(o.remove("day").getAsInt()) + time);
		}
	}

	private List<JsonObject> list(String key) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : d.getAsJsonArray(key)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private JsonObject find(String key, String field, String value) {
		for (JsonObject o : list(key)) {
			if (s(o, field).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static String level(Map<String, String> p) {
		return "1".equals(q(p, "doctorLevel")) ? "1" : "0";
	}

	private static boolean male(String sex) {
		return sex.equals("1") || sex.equalsIgnoreCase("true") || sex.equals("男");
	}

	private static String hm(int minute) {
		return String.format("%02d:%02d", minute / 60, minute % 60);
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	private static String q(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private static String s(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static JsonArray one(JsonObject row) {
		JsonArray a = new JsonArray();
		a.add(row);
		return a;
	}

	private static JsonObject pick(JsonObject o, String... keys) {
		JsonObject row = new JsonObject();
		for (String k : keys) {
			if (o.has(k)) {
				row.add(k, o.get(k).deepCopy());
			}
		}
		return row;
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
					: v instanceof Number ? new JsonPrimitive((Number) v)
					: v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
		}
		return o;
	}

	static JsonObject reply(String code, String memo, JsonElement data) {
		JsonObject r = obj("code", code, "memo", memo);
		r.add("data", data);
		return r;
	}

	private static JsonObject ok(JsonElement data, String memo) {
		return reply("0", memo, data);
	}

	private static JsonObject ok(String text) {
		return reply("0", text, new JsonPrimitive(text));
	}

	private static JsonObject refuse(String memo) {
		return reply("2", memo, new JsonPrimitive(""));
	}
}
