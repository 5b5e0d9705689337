/*
 * Each exchange is read into a Request (path, query and form parameters, raw body, a JSON body
 * parsed on first use, multipart file parts), answered by answer() under the instance lock, and
 * written back as a Reply; a RuntimeException from either step becomes a 500 JSON reply. answer()
 * serves stored or drawn images by path prefix first, then dispatches on path and the tag or call
 * parameter to handlers that change the in-memory maps. The synchronized public hooks take that
 * same lock. Users, places and comments get ids from counters, and the constructor seeds cities,
 * complaint types, feedback options and sample places.
 */
package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend, the PHP web services under http://www.*.example/Webservices/
 * (several host names, one backend), which can't be had here. It answers every request the app
 * makes, with the JSON keys the app's parsers read, from state it keeps in memory: users, OTPs
 * sent (the outbox), push registration ids, cities, places with their photos, likes, comments,
 * feedback and D2D profiles.
 *
 * The app reaches it as an HTTP proxy: whoever starts it sets the JVM's http.proxyHost to
 * 127.0.0.1 and http.proxyPort to the port start() returns, so no URL in the app changes. It gets
 * absolute-URI requests and routes them by path (and the tag/call parameter), ignoring the host.
 */
public final class WebService {

  private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
  /** Places within this distance of a point are "around" it. */
  private static final double AROUND_KM = 5.0;
  /** Complaints one user may post in a day. */
  private static final int DAILY_LIMIT = 5;
  /** Host the absolute image URLs (collage, logo) are given under. */
  private static final String HOST = "http://www.civicreport.example/";

  private HttpServer server;
  private final SecureRandom random = new SecureRandom();

  private final Map<Integer, User> users = new LinkedHashMap<>();
  private final Map<String, String> outbox = new LinkedHashMap<>();
  private final Set<String> registrationIds = new HashSet<>();
  private final List<City> cities = new ArrayList<>();
  private final Map<Integer, Place> places = new LinkedHashMap<>();
  private final Map<String, byte[]> files = new LinkedHashMap<>();
  private final Map<Integer, JsonObject> profiles = new LinkedHashMap<>();
  private final List<String[]> complaintTypes = new ArrayList<>();
  private final List<String[]> feedbackOptions = new ArrayList<>();
  private int versionCode = 1;
  private boolean versionForced = false;
  private boolean locateMarker = false;
  private int nextUserId = 1;
  private int nextPlaceId = 1001;
  private int nextCommentId = 1;

  public WebService() {
    seed();
  }

  /** Listens on 127.0.0.1 on a free port and returns that port. */
  public synchronized int start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
    server.start();
    return server.getAddress().getPort();
  }

  // not synchronized: stopping waits for the request in hand, which needs the lock
  public void stop() {
    if (server != null) {
      server.stop(0);
      server = null;
    }
  }

  /** The last OTP code sent by SMS to this mobile number, or null if none was sent. */
  public synchronized String lastOtp(String mobileNumber) {
    return outbox.get(mobileNumber);
  }

  /** The text of the last rating, feedback or review request on this place, or null if none. */
  public synchronized String lastFeedbackText(String placeId) {
    Place place = place(placeId);
    return place == null || place.feedback.isEmpty() ? null : place.feedback.get(place.feedback.size() - 1)[2];
  }

  /** Sets the app version the version check reports. */
  public synchronized void setAppVersion(int code, boolean forced) {
    versionCode = code;
    versionForced = forced;
  }

  /** Sets whether the version check turns on reporting at a pin (locate_marker). */
  public synchronized void setLocateMarker(boolean locate) {
    locateMarker = locate;
  }

  /**
   * What the municipality does: marks a place clean, adds its "after" photo and asks its reporter
   * for feedback. Returns false for an unknown place.
   */
  public synchronized boolean markClean(String placeId) {
    Place place = place(placeId);
    if (place == null) {
      return false;
    }
    long now = System.currentTimeMillis();
    place.type = "clean";
    place.feedbackFlag = "n";
    place.updated = now;
    place.photos.add(storePhoto(place, "after", Pictures.photo(96, 72, 0x3CB043, place.id), "png", now));
    return true;
  }

  // ---- seed data ----

  private void seed() {
    cities.add(new City("PUN", "Pune", "Pune", "Maharashtra", true, 18.5204, 73.8567, 15, 12,
        "Sunil Patil", "9822000001", "11", "@PMCPune", 0x1E88E5));
    cities.add(new City("BLR", "Bengaluru", "Bangalore Urban", "Karnataka", true, 12.9716, 77.5946,
        20, 15, "Ravi Kumar", "9845000002", "12", "@BBMPCOMM", 0xFB8C00));
    cities.add(new City("MYS", "Mysuru", "Mysore", "Karnataka", true, 12.2958, 76.6394, 8, 6,
        "Lakshmi Rao", "9845000003", "13", "@MysuruMCC", 0x8E24AA));
    cities.add(new City("NAG", "Nagpur", "Nagpur", "Maharashtra", false, 21.1458, 79.0882, 12, 10,
        "", "", "0", "@ngpnmc", 0x757575));

    String now = format(System.currentTimeMillis());
    String[] types = {"Garbage dump", "Open drain", "Dead animal", "Dirty public toilet",
        "Sweeping not done"};
    for (int i = 0; i < types.length; i++) {
      complaintTypes.add(new String[] {String.valueOf(i + 1), types[i], "0", now, now});
    }
    String[] options = {"Area is not cleaned properly", "Garbage is dumped again",
        "Only a part of the area is cleaned"};
    for (int i = 0; i < options.length; i++) {
      feedbackOptions.add(new String[] {String.valueOf(i + 1), options[i]});
    }

    User volunteer = new User(nextUserId++, "seed-volunteer");
    volunteer.name = "BrideLor Volunteer";
    volunteer.email = "volunteer@bridelor.example";
    volunteer.mobile = "9000000001";
    users.put(volunteer.id, volunteer);

    long hour = 3600L * 1000;
    long day = 24 * hour;
    long t = System.currentTimeMillis();
    seedPlace(volunteer, 18.5220, 73.8550, "Shivajinagar bus stand, Pune", "411005", 1, "dirty", t - 2 * hour);
    seedPlace(volunteer, 18.5160, 73.8600, "Swargate chowk, Pune", "411042", 2, "dirty", t - 3 * day);
    seedPlace(volunteer, 18.5300, 73.8480, "Deccan Gymkhana, Pune", "411004", 1, "clean", t - 20 * day);
    seedPlace(volunteer, 18.5100, 73.8700, "Market yard gate, Pune", "411037", 5, "deleted", t - 5 * day);
    seedPlace(volunteer, 12.9720, 77.5950, "MG Road metro, Bengaluru", "560001", 1, "dirty", t - 1 * day);
    seedPlace(volunteer, 12.9650, 77.6000, "Richmond circle, Bengaluru", "560025", 2, "clean", t - 40 * day);
  }

  private void seedPlace(User user, double lat, double lon, String address, String postalCode,
      int complaintType, String type, long created) {
    Place place = newPlace(user, lat, lon, address, postalCode, null, String.valueOf(complaintType), created);
    place.photos.add(storePhoto(place, "before", Pictures.photo(96, 72, 0x8B5A2B, place.id), "png", created));
    place.type = type;
    if (type.equals("clean")) {
      place.feedbackFlag = "y";
      place.updated = created + 3600L * 1000 * 30;
      place.photos.add(storePhoto(place, "after", Pictures.photo(96, 72, 0x3CB043, place.id), "png", place.updated));
    } else if (type.equals("deleted")) {
      place.description = "Not a public place";
      place.updated = created + 3600L * 1000 * 5;
    }
  }

  // ---- HTTP ----

  private void handle(HttpExchange exchange) throws IOException {
    Reply reply;
    try {
      Request request = new Request(exchange);
      synchronized (this) {
        reply = answer(request);
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
      reply = Reply.json(500, failure("Server error: " + e));
    }
    exchange.getResponseHeaders().set("Content-Type", reply.contentType);
    exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(reply.body);
    }
  }

  private Reply answer(Request rq) {
    String path = rq.path;
    while (path.endsWith("/")) {
      path = path.substring(0, path.length() - 1);
    }
    if (path.startsWith("/Webservices/uploads/")) {
      byte[] bytes = files.get(path.substring("/Webservices/uploads/".length()));
      return bytes == null ? Reply.json(404, failure("No such image")) : Reply.image(bytes);
    }
    if (path.startsWith("/Webservices/collage/")) {
      Place place = place(path.substring("/Webservices/collage/".length()).replace(".png", ""));
      return place == null ? Reply.json(404, failure("No such place")) : Reply.image(collage(place));
    }
    if (path.startsWith("/Webservices/logos/")) {
      City city = cityByCode(path.substring("/Webservices/logos/".length()).replace(".png", ""));
      return city == null ? Reply.json(404, failure("No such logo")) : Reply.image(Pictures.logo(64, city.colour));
    }
    String tag = rq.param("tag");
    String call = rq.param("call");
    switch (path) {
      case "/Webservices/index.php":
        switch (tag) {
          case "login": return Reply.json(login(rq));
          case "saveRegistrationId": return Reply.json(saveRegistrationId(rq));
          case "complaint_types": return Reply.json(complaintTypes());
          case "complaint_check": return Reply.json(complaintCheck(rq));
          case "add_place": return addPlace(rq);
          case "PlacesAroundYou": return Reply.json(placesAround(rq));
          case "searchPlaces": return Reply.json(searchPlaces(rq));
          case "GetPlaceImages": return Reply.json(placeImages(rq));
          default: break;
        }
        break;
      case "/Webservices/sms.php":
        if (call.equals("send_otp")) return Reply.json(sendOtp(rq));
        if (call.equals("verify_otp")) return Reply.json(verifyOtp(rq));
        break;
      case "/Webservices/check_app_version.php": return Reply.json(appVersion());
      case "/Webservices/logout.php": return Reply.json(logout(rq));
      case "/Webservices/initial_check.php": return Reply.json(initialCheck(rq));
      case "/Webservices/bymemarkers.php": return Reply.json(markersBy(rq));
      case "/Webservices/get_images.php": return Reply.json(shareInfo(rq));
      case "/Webservices/api-app.php":
        switch (call) {
          case "get-comments": return Reply.json(comments(rq));
          case "add-comment": return Reply.json(addComment(rq));
          case "remove-comment": return Reply.json(removeComment(rq));
          case "add-like": return Reply.json(like(rq, true));
          case "remove-like": return Reply.json(like(rq, false));
          default: break;
        }
        break;
      case "/Webservices/feedback.php": return Reply.json(rate(rq));
      case "/Webservices/feedback-new.php": return Reply.json(feedback(rq));
      case "/Webservices/case.php": return Reply.json(reviewOrClose(rq));
      case "/Webservices/cities_list.php": return Reply.json(cityList());
      case "/Webservices/users/get-user": return Reply.json(getProfile(rq));
      case "/Webservices/users/save-users": return Reply.json(saveProfile(rq));
      default: break;
    }
    return Reply.json(404, failure("No such service: " + path + " " + tag + call));
  }

  // ---- account ----

  private JsonObject login(Request rq) {
    String connectId = rq.param("conect_id");
    JsonObject out = new JsonObject();
    if (connectId.isEmpty()) {
      out.addProperty("success", "0");
      out.addProperty("error_msg", "Account id missing");
      return out;
    }
    User user = null;
    for (User u : users.values()) {
      if (u.connectId.equals(connectId)) {
        user = u;
      }
    }
    if (user == null) {
      user = new User(nextUserId++, connectId);
      users.put(user.id, user);
    }
    user.email = rq.param("email");
    user.name = rq.param("name");
    user.deviceId = rq.param("device_id");
    user.registrationId = rq.param("registrationId");
    user.loggedIn = true;
    JsonObject json = new JsonObject();
    json.addProperty("id", String.valueOf(user.id));
    json.addProperty("name", user.name);
    json.addProperty("email", user.email);
    json.addProperty("mobile_number", user.mobile);
    out.addProperty("success", "1");
    out.add("user", json);
    return out;
  }

  private JsonObject saveRegistrationId(Request rq) {
    String id = rq.param("registrationId");
    JsonObject out = new JsonObject();
    if (id.isEmpty()) {
      out.addProperty("success", "0");
      out.addProperty("message", "Registration id missing");
      return out;
    }
    registrationIds.add(id);
    out.addProperty("success", "1");
    out.addProperty("message", "Registration id saved");
    return out;
  }

  private JsonObject sendOtp(Request rq) {
    User user = user(rq.param("user_id"));
    String mobile = rq.param("mobile_number");
    if (user == null) {
      return status("failure", "Please log in again");
    }
    if (!mobile.matches("[6-9][0-9]{9}")) {
      return status("failure", "Please enter a valid 10 digit mobile number");
    }
    String code = String.valueOf(100000 + random.nextInt(900000));
    outbox.put(mobile, code);
    return status("success", "An SMS with the verification code was sent to " + mobile);
  }

  private JsonObject verifyOtp(Request rq) {
    User user = user(rq.param("user_id"));
    String mobile = rq.param("mobile_number");
    String sent = outbox.get(mobile);
    if (user == null) {
      return status("failure", "Please log in again");
    }
    if (sent == null) {
      return status("failure", "Please request a verification code first");
    }
    if (!sent.equals(rq.param("otp"))) {
      return status("failure", "The verification code is not correct");
    }
    user.mobile = mobile;
    return status("success", "Your mobile number is verified");
  }

  private JsonObject appVersion() {
    JsonObject out = new JsonObject();
    out.addProperty("code", String.valueOf(versionCode));
    out.addProperty("title", "Update available");
    out.addProperty("description", "Version " + versionCode + " of BrideLor is available. Please update.");
    out.addProperty("isForced", versionForced ? "1" : "0");
    out.addProperty("locate_marker", locateMarker);
    return out;
  }

  private JsonObject logout(Request rq) {
    User user = user(rq.param("user_id"));
    if (user == null || !user.loggedIn) {
      return status("failure", "You are not logged in");
    }
    user.loggedIn = false;
    return status("success", "Logged out");
  }

  // ---- reporting ----

  private JsonObject initialCheck(Request rq) {
    JsonObject out = new JsonObject();
    Double lat = number(rq.param("latitude"));
    Double lon = number(rq.param("longitude"));
    if (user(rq.param("user_id")) == null || lat == null || lon == null) {
      out.addProperty("error", "400");
      out.addProperty("message", "Please log in again");
      return out;
    }
    City city = cityAt(lat, lon);
    if (city == null) {
      City named = cityByName(rq.param("city"));
      if (named != null && named.active) {
        out.addProperty("success", "102");
        out.addProperty("message", "Your ward in " + named.name + " is not covered yet");
      } else {
        out.addProperty("success", "103");
        out.addProperty("message", "We are coming soon to your area");
      }
      return out;
    }
    out.addProperty("logo", HOST + "Webservices/logos/" + city.code + ".png");
    out.addProperty("municipality_city", city.name);
    if (!city.active) {
      out.addProperty("success", "104");
      out.addProperty("message", "BrideLor is not available in " + city.name + " yet. Tweet to ask for it.");
      out.addProperty("twitterHandle", city.twitterHandle);
      out.addProperty("twitterHash", "BrideLor" + city.name);
      out.addProperty("twitterMessage", "Please bring BrideLor to " + city.name);
      return out;
    }
    out.addProperty("success", "101");
    out.addProperty("message", "BrideLor is available in " + city.name + ", ward " + city.ward(lat, lon)
        + ". Report a dirty spot with a photo.");
    out.addProperty("ward", String.valueOf(city.ward(lat, lon)));
    out.addProperty("address", "Ward " + city.ward(lat, lon) + ", " + city.name + ", " + city.state);
    out.addProperty("place_type", "dirty");
    return out;
  }

  private JsonObject complaintTypes() {
    JsonArray array = new JsonArray();
    for (String[] type : complaintTypes) {
      if (type[2].equals("0")) {
        JsonObject json = new JsonObject();
        json.addProperty("ct_id", type[0]);
        json.addProperty("ct_name", type[1]);
        json.addProperty("is_deleted", type[2]);
        json.addProperty("added_on", type[3]);
        json.addProperty("updated_on", type[4]);
        array.add(json);
      }
    }
    JsonObject out = new JsonObject();
    out.addProperty("status", "success");
    out.add("complaint_types", array);
    return out;
  }

  private JsonObject complaintCheck(Request rq) {
    User user = user(rq.param("user_id"));
    Double lat = number(rq.param("latitude"));
    Double lon = number(rq.param("longitude"));
    String error = null;
    if (user == null) {
      error = "Please log in again";
    } else if (lat == null || lon == null || cityAt(lat, lon) == null || !cityAt(lat, lon).active) {
      error = "Complaints can't be taken at this location yet";
    } else if (reportedToday(user) >= DAILY_LIMIT) {
      error = "You have reached today's limit of " + DAILY_LIMIT + " complaints";
    }
    if (error == null) {
      return status("success", "You can post the complaint");
    }
    JsonObject out = new JsonObject();
    out.addProperty("status", "failure");
    out.addProperty("error_msg", error);
    return out;
  }

  private Reply addPlace(Request rq) {
    User user = user(rq.param("user_id"));
    Double lat = number(rq.param("latitude"));
    Double lon = number(rq.param("longitude"));
    byte[] photo = rq.filePart("uploaded_file");
    if (user == null || lat == null || lon == null || photo == null || photo.length == 0) {
      return Reply.json(400, failure("A user, a location and a photo are needed"));
    }
    long now = System.currentTimeMillis();
    Place place = newPlace(user, lat, lon, rq.param("address"), rq.param("postalcode"),
        rq.param("city"), rq.param("complaint_type_id"), now);
    place.type = rq.param("place_type").isEmpty() ? "dirty" : rq.param("place_type");
    place.description = rq.param("description");
    boolean png = photo.length > 4 && photo[1] == 'P' && photo[2] == 'N' && photo[3] == 'G';
    place.photos.add(storePhoto(place, "before", photo, png ? "png" : "jpg", now));
    JsonObject out = new JsonObject();
    out.addProperty("success", "1");
    out.addProperty("message", "Place added");
    out.addProperty("place_id", String.valueOf(place.id));
    out.addProperty("ticket_id", place.ticketId());
    return Reply.json(out);
  }

  // ---- marker lists ----

  private JsonObject placesAround(Request rq) {
    Double lat = number(rq.param("latitude"));
    Double lon = number(rq.param("longitude"));
    List<Place> found = new ArrayList<>();
    if (lat != null && lon != null) {
      for (Place place : places.values()) {
        if (distanceKm(lat, lon, place.lat, place.lon) <= AROUND_KM) {
          found.add(place);
        }
      }
      found.sort(Comparator.comparingDouble(p -> distanceKm(lat, lon, p.lat, p.lon)));
    }
    return markerList(found, rq.param("user_id"), "No sites reported around you");
  }

  private JsonObject searchPlaces(Request rq) {
    String address = rq.param("address").trim();
    City city = cityByName(address);
    int days = 30;
    try {
      days = Integer.parseInt(rq.param("days_filter"));
    } catch (NumberFormatException e) {
      // the default range
    }
    Calendar from = Calendar.getInstance();
    from.set(Calendar.HOUR_OF_DAY, 0);
    from.set(Calendar.MINUTE, 0);
    from.set(Calendar.SECOND, 0);
    from.set(Calendar.MILLISECOND, 0);
    from.add(Calendar.DATE, -(Math.max(days, 1) - 1));
    List<Place> found = new ArrayList<>();
    for (Place place : places.values()) {
      boolean inCity = city != null ? place.city == city : place.cityName.equalsIgnoreCase(address);
      if (inCity && Math.max(place.created, place.updated) >= from.getTimeInMillis()) {
        found.add(place);
      }
    }
    return markerList(found, rq.param("user_id"), "No sites reported in " + address + " in this period");
  }

  private JsonObject markersBy(Request rq) {
    User user = user(rq.param("user_id"));
    List<Place> found = new ArrayList<>();
    for (Place place : places.values()) {
      if (user != null && place.userId == user.id) {
        found.add(place);
      }
    }
    return markerList(found, rq.param("user_id"), "You have not reported any site yet");
  }

  private JsonObject markerList(List<Place> found, String viewerId, String emptyMessage) {
    JsonObject out = new JsonObject();
    if (found.isEmpty()) {
      out.addProperty("status", "failure");
      out.addProperty("message", emptyMessage);
      return out;
    }
    User viewer = user(viewerId);
    int red = 0;
    int green = 0;
    int deleted = 0;
    JsonArray markers = new JsonArray();
    for (Place place : found) {
      red += place.type.equals("dirty") ? 1 : 0;
      green += place.type.equals("clean") ? 1 : 0;
      deleted += place.type.equals("deleted") ? 1 : 0;
      markers.add(markerData(place, viewer));
    }
    JsonArray optionValues = new JsonArray();
    JsonArray options = new JsonArray();
    for (String[] option : feedbackOptions) {
      JsonObject json = new JsonObject();
      json.addProperty("option_id", option[0]);
      json.addProperty("option_value", option[1]);
      optionValues.add(json);
      options.add(option[1]);
    }
    out.addProperty("status", "success");
    out.addProperty("message", found.size() + " sites found");
    out.add("markers", markers);
    out.addProperty("red_count", red);
    out.addProperty("green_count", green);
    out.addProperty("deleted", deleted);
    out.add("feedback_options", options);
    out.add("feedback_options_values", optionValues);
    return out;
  }

  private JsonObject markerData(Place place, User viewer) {
    String before = "";
    String after = "";
    for (Photo photo : place.photos) {
      if (photo.type.equals("before") && before.isEmpty()) {
        before = photo.path();
      } else if (photo.type.equals("after")) {
        after = photo.path();
      }
    }
    JsonObject json = new JsonObject();
    json.addProperty("id", String.valueOf(place.id));
    json.addProperty("user_id", String.valueOf(place.userId));
    json.addProperty("latitude", String.valueOf(place.lat));
    json.addProperty("longitude", String.valueOf(place.lon));
    json.addProperty("place_type", place.type);
    json.addProperty("description", place.description);
    json.addProperty("icon", place.type.equals("dirty") ? "open" : place.type.equals("clean") ? "closed" : "");
    json.addProperty("image", before);
    json.addProperty("after_image", after);
    json.addProperty("address", place.address);
    json.addProperty("ticket_id", place.ticketId());
    json.addProperty("ward_number", place.city == null ? "-" : String.valueOf(place.city.ward(place.lat, place.lon)));
    json.addProperty("Red_rate", String.valueOf(place.red));
    json.addProperty("Green_rate", String.valueOf(place.green));
    json.addProperty("updated_date", format(place.updated));
    json.addProperty("created_date", format(place.created));
    json.addProperty("feedback_count", place.feedbackCount);
    json.addProperty("reopen_count", place.reopenCount);
    json.addProperty("feedback_flag", place.feedbackFlag);
    json.addProperty("like_count", String.valueOf(place.likes.size()));
    json.addProperty("comment_count", String.valueOf(place.comments.size()));
    json.addProperty("is_liked", viewer != null && place.likes.contains(viewer.id) ? "Y" : "N");
    json.addProperty("supervisor_name", place.city == null ? "" : place.city.supervisorName);
    json.addProperty("supervisor_phone_number", place.city == null ? "" : place.city.supervisorPhone);
    json.addProperty("supervisor_id", place.city == null ? "0" : place.city.supervisorId);
    return json;
  }

  // ---- a place's photos, likes, comments, feedback ----

  private JsonObject placeImages(Request rq) {
    Place place = place(rq.param("place_id"));
    if (place == null) {
      return status("failure", "No such place");
    }
    JsonArray array = new JsonArray();
    for (Photo photo : place.photos) {
      JsonObject json = new JsonObject();
      json.addProperty("image", photo.path());
      json.addProperty("image_type", photo.type.equals("after") ? "clean" : "dirty");
      json.addProperty("uploaded_date", photo.date);
      array.add(json);
    }
    JsonObject out = status("success", place.photos.size() + " images");
    out.add("places_images", array);
    return out;
  }

  private JsonObject shareInfo(Request rq) {
    Place place = place(rq.param("place_id"));
    if (place == null) {
      return status("failure", "No such place");
    }
    String where = place.city == null ? place.address : place.city.name;
    String text = place.type.equals("clean")
        ? "Thank you " + (place.city == null ? "Municipality" : place.city.twitterHandle)
            + " for cleaning " + place.address
        : place.address + " is waiting to be cleaned";
    JsonObject out = status("success", text);
    out.addProperty("fbmsg", place.address);
    out.addProperty("fbtitle", user(String.valueOf(place.userId)) == null ? "" : user(String.valueOf(place.userId)).name);
    out.addProperty("fburl", HOST + "place/" + place.id);
    out.addProperty("twitterMsgApp", text + " #BrideLor " + where);
    out.addProperty("collageurl", HOST + "Webservices/collage/" + place.id + ".png");
    return out;
  }

  private JsonObject like(Request rq, boolean add) {
    Place place = place(rq.json("place_id"));
    User user = user(rq.json("user_id"));
    if (place == null || user == null) {
      return output("failure", "No such place or user");
    }
    if (add) {
      return place.likes.add(user.id) ? output("success", "Liked") : output("failure", "Already liked");
    }
    return place.likes.remove(user.id) ? output("success", "Like removed") : output("failure", "Not liked");
  }

  private JsonObject comments(Request rq) {
    Place place = place(rq.json("place_id"));
    if (place == null) {
      return status("failure", "No such place");
    }
    JsonArray array = new JsonArray();
    for (Comment comment : place.comments) {
      array.add(comment.toJson());
    }
    JsonObject out = status("success", place.comments.size() + " comments");
    out.add("comments", array);
    return out;
  }

  private JsonObject addComment(Request rq) {
    Place place = place(rq.json("place_id"));
    User user = user(rq.json("user_id"));
    String text = rq.json("comment").trim();
    if (place == null || user == null || text.isEmpty()) {
      return output("failure", "A place, a user and a comment are needed");
    }
    Comment comment = new Comment(nextCommentId++, user.id, text, System.currentTimeMillis());
    place.comments.add(comment);
    JsonObject out = output("success", "Comment added");
    JsonObject json = comment.toJson();
    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
      out.getAsJsonObject("output").add(e.getKey(), e.getValue());
    }
    return out;
  }

  private JsonObject removeComment(Request rq) {
    Place place = place(rq.json("place_id"));
    User user = user(rq.json("user_id"));
    if (place != null && user != null) {
      for (Comment comment : place.comments) {
        if (String.valueOf(comment.id).equals(rq.json("comment_id")) && comment.userId == user.id) {
          place.comments.remove(comment);
          return output("success", "Comment removed");
        }
      }
    }
    return output("failure", "Only your own comment can be deleted");
  }

  /** feedback.php: the reporter is satisfied with a place's state, or not (with a reason). */
  private JsonObject rate(Request rq) {
    Place place = place(rq.param("place_id"));
    User user = user(rq.param("user_id"));
    if (place == null || user == null) {
      return status("failure", "No such place or user");
    }
    boolean satisfied = rq.param("ftype").equals("satisfied");
    if (satisfied) {
      place.green++;
    } else {
      place.red++;
    }
    place.feedback.add(new String[] {String.valueOf(user.id), rq.param("ftype"), rq.param("comment"),
        format(System.currentTimeMillis())});
    return status("success", satisfied ? "Thanks for your feedback" : "Thanks, your reason is noted");
  }

  /** feedback-new.php: feedback on a cleaned complaint; status 1 reopens it, 0 accepts the work. */
  private JsonObject feedback(Request rq) {
    Place place = place(rq.json("place_id"));
    User user = user(rq.json("user_id"));
    if (place == null || user == null || place.userId != user.id) {
      return status("failure", "Only the reporter can give feedback on this complaint");
    }
    if (!place.type.equals("clean") || !"n".equals(place.feedbackFlag)) {
      return status("failure", "Feedback was already given for this complaint");
    }
    boolean reopen = rq.json("status").equals("1");
    place.feedbackFlag = "y";
    place.feedback.add(new String[] {String.valueOf(user.id), "rating " + rq.json("rating"),
        rq.json("reason_id") + " " + rq.json("custom_reason"), format(System.currentTimeMillis())});
    if (reopen) {
      place.type = "dirty";
      place.feedbackCount++;
      place.reopenCount++;
      place.updated = System.currentTimeMillis();
      place.red++;
      return status("success", "Complaint reopened");
    }
    place.green++;
    return status("success", "Thank you for your feedback");
  }

  /** case.php: the reporter of an invalidated complaint asks for a review, or closes it. */
  private JsonObject reviewOrClose(Request rq) {
    Place place = place(rq.param("place_id"));
    User user = user(rq.param("user_id"));
    if (place == null || user == null || place.userId != user.id) {
      return status("failure", "Only the reporter can change this complaint");
    }
    if (rq.param("call").equals("review")) {
      place.type = "dirty";
      place.reopenCount++;
      place.updated = System.currentTimeMillis();
      place.feedback.add(new String[] {String.valueOf(user.id), "review", rq.param("comment"),
          format(place.updated)});
      return status("success", "Complaint sent for review");
    }
    place.closed = true;
    return status("success", "Complaint closed");
  }

  private JsonObject cityList() {
    JsonArray array = new JsonArray();
    for (City city : cities) {
      JsonObject json = new JsonObject();
      json.addProperty("alternate_names", city.name);
      json.addProperty("code", city.code);
      json.addProperty("district", city.district);
      json.addProperty("is_active", city.active ? "1" : "0");
      json.addProperty("state", city.state);
      array.add(json);
    }
    JsonObject out = status("success", cities.size() + " cities");
    out.add("output", array);
    return out;
  }

  // ---- D2D profile ----

  private JsonObject getProfile(Request rq) {
    JsonObject out = new JsonObject();
    User user = user(rq.json("user_id"));
    if (user == null || !profiles.containsKey(user.id)) {
      out.addProperty("message", "No profile saved yet");
      return out;
    }
    out.addProperty("message", "Profile found");
    out.add("user", profiles.get(user.id).deepCopy());
    return out;
  }

  private JsonObject saveProfile(Request rq) {
    JsonObject out = new JsonObject();
    User user = user(rq.json("user_id"));
    String[] required = {"user_name", "mobile_no", "house_no_name", "address", "city", "pincode",
        "state", "latitude", "longitude"};
    if (user == null) {
      out.addProperty("message", "Please log in again");
      return out;
    }
    for (String key : required) {
      if (rq.json(key).trim().isEmpty()) {
        out.addProperty("message", "The " + key.replace('_', ' ') + " is missing");
        return out;
      }
    }
    profiles.put(user.id, rq.body().deepCopy());
    out.addProperty("message", "Your profile is saved");
    return out;
  }

  // ---- helpers ----

  private Place newPlace(User user, double lat, double lon, String address, String postalCode,
      String cityName, String complaintType, long created) {
    Place place = new Place(nextPlaceId++, user.id, lat, lon);
    place.address = address;
    place.postalCode = postalCode;
    place.city = cityAt(lat, lon);
    if (place.city == null) {
      place.city = cityByName(cityName);
    }
    place.cityName = place.city != null ? place.city.name : cityName == null ? "" : cityName;
    place.complaintType = complaintType;
    place.created = created;
    place.updated = created;
    places.put(place.id, place);
    return place;
  }

  private Photo storePhoto(Place place, String type, byte[] bytes, String extension, long time) {
    String file = place.id + "_" + (place.photos.size() + 1) + "." + extension;
    files.put(file, bytes);
    return new Photo(file, type, format(time));
  }

  private byte[] collage(Place place) {
    List<Integer> colours = new ArrayList<>();
    for (Photo photo : place.photos) {
      colours.add(photo.type.equals("after") ? 0x3CB043 : 0x8B5A2B);
    }
    return Pictures.collage(colours, 80, 60);
  }

  private int reportedToday(User user) {
    Calendar today = Calendar.getInstance();
    today.set(Calendar.HOUR_OF_DAY, 0);
    today.set(Calendar.MINUTE, 0);
    today.set(Calendar.SECOND, 0);
    today.set(Calendar.MILLISECOND, 0);
    int count = 0;
    for (Place place : places.values()) {
      if (place.userId == user.id && place.created >= today.getTimeInMillis()) {
        count++;
      }
    }
    return count;
  }

  private User user(String id) {
    try {
      return users.get(Integer.parseInt(id.trim()));
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private Place place(String id) {
    try {
      return places.get(Integer.parseInt(id.trim()));
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private City cityAt(double lat, double lon) {
    City nearest = null;
    for (City city : cities) {
      double d = distanceKm(lat, lon, city.lat, city.lon);
      if (d <= city.radiusKm && (nearest == null || d < distanceKm(lat, lon, nearest.lat, nearest.lon))) {
        nearest = city;
      }
    }
    return nearest;
  }

  private City cityByName(String name) {
    for (City city : cities) {
      if (name != null && (city.name.equalsIgnoreCase(name.trim()) || city.district.equalsIgnoreCase(name.trim()))) {
        return city;
      }
    }
    return null;
  }

  private City cityByCode(String code) {
    for (City city : cities) {
      if (city.code.equals(code)) {
        return city;
      }
    }
    return null;
  }

  private static Double number(String s) {
    try {
      double d = Double.parseDouble(s);
      return Double.isNaN(d) ? null : d;
    } catch (NumberFormatException e) {
      return null;
    }
  }

  static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLon = Math.toRadians(lon2 - lon1);
    double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
        * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
    return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
  }

  static String format(long time) {
    return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date(time));
  }

  private static JsonObject status(String status, String message) {
    JsonObject out = new JsonObject();
    out.addProperty("status", status);
    out.addProperty("message", message);
    return out;
  }

  private static JsonObject failure(String message) {
    return status("failure", message);
  }

  /** The api-app.php reply: status, and the message under "output". */
  private static JsonObject output(String status, String message) {
    JsonObject out = new JsonObject();
    JsonObject output = new JsonObject();
    output.addProperty("message", message);
    out.addProperty("status", status);
    out.add("output", output);
    return out;
  }

  // ---- state ----

  private static final class User {
    final int id;
    final String connectId;
    String email = "";
    String name = "";
    String deviceId = "";
    String registrationId = "";
    String mobile = "";
    boolean loggedIn;

    User(int id, String connectId) {
      this.id = id;
      this.connectId = connectId;
    }
  }

  private static final class City {
    final String code;
    final String name;
    final String district;
    final String state;
    final boolean active;
    final double lat;
    final double lon;
    final double radiusKm;
    final int wards;
    final String supervisorName;
    final String supervisorPhone;
    final String supervisorId;
    final String twitterHandle;
    final int colour;

    City(String code, String name, String district, String state, boolean active, double lat,
        double lon, double radiusKm, int wards, String supervisorName, String supervisorPhone,
        String supervisorId, String twitterHandle, int colour) {
      this.code = code;
      this.name = name;
      this.district = district;
      this.state = state;
      this.active = active;
      this.lat = lat;
      this.lon = lon;
      this.radiusKm = radiusKm;
      this.wards = wards;
      this.supervisorName = supervisorName;
      this.supervisorPhone = supervisorPhone;
      this.supervisorId = supervisorId;
      this.twitterHandle = twitterHandle;
      this.colour = colour;
    }

    /** Wards are rings around the centre, numbered from 1 outwards. */
    int ward(double latitude, double longitude) {
      double d = distanceKm(latitude, longitude, lat, lon);
      return 1 + Math.min(wards - 1, (int) (d / radiusKm * wards));
    }
  }

  private static final class Photo {
    final String file;
    final String type;
    final String date;

    Photo(String file, String type, String date) {
      this.file = file;
      this.type = type;
      this.date = date;
    }

    /** Relative to the host root, as the app prefixes the host. */
    String path() {
      return "Webservices/uploads/" + file;
    }
  }

  private static final class Comment {
    final int id;
    final int userId;
    final String text;
    final long added;

    Comment(int id, int userId, String text, long added) {
      this.id = id;
      this.userId = userId;
      this.text = text;
      this.added = added;
    }

    JsonObject toJson() {
      JsonObject json = new JsonObject();
      json.addProperty("comment_id", String.valueOf(id));
      json.addProperty("comment", text);
      json.addProperty("added_on", format(added));
      json.addProperty("updated_on", format(added));
      json.addProperty("commented_user_id", String.valueOf(userId));
      return json;
    }
  }

  private static final class Place {
    final int id;
    final int userId;
    final double lat;
    final double lon;
    String type = "dirty";
    String description = "";
    String address = "";
    String postalCode = "";
    City city;
    String cityName = "";
    String complaintType = "";
    long created;
    long updated;
    final List<Photo> photos = new ArrayList<>();
    final Set<Integer> likes = new HashSet<>();
    final List<Comment> comments = new ArrayList<>();
    /** user id, kind, text, date of each rating, feedback or review request. */
    final List<String[]> feedback = new ArrayList<>();
    int red;
    int green;
    int feedbackCount;
    int reopenCount;
    String feedbackFlag = "";
    boolean closed;

    Place(int id, int userId, double lat, double lon) {
      this.id = id;
      this.userId = userId;
      this.lat = lat;
      this.lon = lon;
    }

    String ticketId() {
      return city == null ? "-" : city.code + "-" + id;
    }
  }

  // ---- one request and its reply ----

  private static final class Request {
    final String path;
    final String contentType;
    final byte[] body;
    final Map<String, String> params = new LinkedHashMap<>();
    private JsonObject json;

    Request(HttpExchange exchange) throws IOException {
      path = exchange.getRequestURI().getPath() == null ? "/" : exchange.getRequestURI().getPath();
      String type = exchange.getRequestHeaders().getFirst("Content-Type");
      contentType = type == null ? "" : type;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      try (InputStream in = exchange.getRequestBody()) {
        in.transferTo(out);
      }
      body = out.toByteArray();
      parseForm(exchange.getRequestURI().getRawQuery());
      if (contentType.startsWith("application/x-www-form-urlencoded")) {
        parseForm(new String(body, StandardCharsets.UTF_8));
      }
    }

    private void parseForm(String form) {
      if (form == null || form.isEmpty()) {
        return;
      }
      for (String pair : form.split("&")) {
        int eq = pair.indexOf('=');
        String key = eq < 0 ? pair : pair.substring(0, eq);
        String value = eq < 0 ? "" : pair.substring(eq + 1);
        try {
          params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
          params.put(key, value);
        }
      }
    }

    /** A query or form parameter, "" when absent. */
    String param(String name) {
      String value = params.get(name);
      return value == null ? "" : value;
    }

    /** The JSON body, an empty object when the body is not a JSON object. */
    JsonObject body() {
      if (json == null) {
        try {
          json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
          json = new JsonObject();
        }
      }
      return json;
    }

    /** A member of the JSON body as text, "" when absent. */
    String json(String name) {
      JsonElement e = body().get(name);
      return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The bytes of the named file part of a multipart body, or null. */
    byte[] filePart(String name) {
      int at = contentType.indexOf("boundary=");
      if (at < 0) {
        return null;
      }
      byte[] boundary = ("--" + contentType.substring(at + "boundary=".length()).trim())
          .getBytes(StandardCharsets.ISO_8859_1);
      int start = indexOf(body, boundary, 0);
      while (start >= 0) {
        int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (headersEnd < 0) {
          return null;
        }
        String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
        int next = indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1))
            .getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
        if (next < 0) {
          return null;
        }
        if (headers.contains("name=\"" + name + "\"")) {
          byte[] part = new byte[next - (headersEnd + 4)];
          System.arraycopy(body, headersEnd + 4, part, 0, part.length);
          return part;
        }
        start = next + 2;
      }
      return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
      outer:
      for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
        for (int j = 0; j < pattern.length; j++) {
          if (data[i + j] != pattern[j]) {
            continue outer;
          }
        }
        return i;
      }
      return -1;
    }
  }

  private static final class Reply {
    final int status;
    final String contentType;
    final byte[] body;

    Reply(int status, String contentType, byte[] body) {
      this.status = status;
      this.contentType = contentType;
      this.body = body;
    }

    static Reply json(JsonObject json) {
      return json(200, json);
    }

    static Reply json(int status, JsonObject json) {
      return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Reply image(byte[] bytes) {
      boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
      return new Reply(200, png ? "image/png" : "image/jpeg", bytes);
    }
  }
}
