/*
 * Stand-in for the app's REST API server, which cannot be had. It keeps all state in memory,
 * seeded from stubs/seed.json (resolved against the working directory; the system property
 * stub.seed may name another file), and computes every answer from that state and the request.
 * It serves exactly the endpoints that the app's api.* classes call.
 * Uses only the JDK's com.sun.net.httpserver and Gson.
 */
package stub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApiStubServer {
    static final int PAGE_SIZE = 5;
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).disableHtmlEscaping().create();

    // ---------------------------------------------------------------- state (= seed file format)
    static class Seed {
        List<Country> countries = new ArrayList<>();
        List<CivilStatus> civilStatuses = new ArrayList<>();
        List<UserRec> users = new ArrayList<>();
        List<EntityRec> entities = new ArrayList<>();
        List<PostRec> posts = new ArrayList<>();
        List<CommentRec> comments = new ArrayList<>();
        List<NotificationRec> notifications = new ArrayList<>();
        List<ExperienceRec> experiences = new ArrayList<>();
        List<FileRec> files = new ArrayList<>();
    }
    static class Country { int id; String name, code; }
    static class CivilStatus { int id; String name; }
    static class UserRec {
        long id, wallet;
        String name, lastName, email, password, city, state, phone, birthDate, avatar, cover;
        Integer countryId, gender, civilStatus;
        List<Long> entities = new ArrayList<>();   // clubs the user is a fan of
        List<Long> following = new ArrayList<>();  // ids of users this user follows
    }
    static class EntityRec { long id; int groupId; String name, biography, avatar, cover; }
    static class PostRec {
        long id, userId; int contentType; String text, image, createdAt;
        List<Long> entities = new ArrayList<>();
    }
    static class CommentRec { long id, postId, userId; String comment, createdAt; }
    static class NotificationRec { long id, userId, actorId; String text, createdAt; }
    static class ExperienceRec {
        long id, coins; String name, shortDescription, description, expireAt, avatar, cover;
        List<Participant> participants = new ArrayList<>();
    }
    static class Participant {
        long userId, bids; String lastBidAt;
        transient long order; // time of the last bid (or join) in ms, strictly increasing at runtime
    }
    static class FileRec { String name, contentType, base64; }
    static class StoredFile {
        final String contentType; final byte[] data;
        StoredFile(String contentType, byte[] data) { this.contentType = contentType; this.data = data; }
    }

    // ---------------------------------------------------------------- JSON output shapes
    static class Resp { Object response; String message; Map<String, String> fields; }
    static class PageResp { List<?> response; }
    static class ImageSizes { String thumb, small, medium, big, original; }
    static class Medias { ImageSizes avatar, cover; }
    static class UserOut {
        long id; String name, lastName, email; Integer age; String city, state, phone;
        Integer countryId, gender, civilStatus; String birthDate; long wallet;
        List<EntityOut> entities; Medias medias; UserDetails details;
    }
    static class UserDetails { long followersCount, followingCount, postsCount; boolean myFollowing; }
    static class EntityOut { long id; String name, biography; long countFans; boolean iamfan; int groupId; Medias medias; }
    static class PostOut { long id; String text; int contentType; String image, createdAt; UserOut user; EntityOut entity; }
    static class CommentOut { long id, postId, userId; UserOut user; String comment, createdAt; }
    static class NotificationOut { long id; UserOut user; String text, createdAt; }
    static class ExperienceOut {
        long id; String name; long coins; String shortDescription, description, expireAt;
        Medias medias; ExperienceDetails details;
    }
    static class ExperienceDetails { boolean joined; long position; }

    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status; final Map<String, String> fields;
        ApiError(int status, String message) { this(status, message, null); }
        ApiError(int status, String message, Map<String, String> fields) {
            super(message); this.status = status; this.fields = fields;
        }
    }

    // ---------------------------------------------------------------- server lifecycle
    private final HttpServer server;
    private final Map<String, Long> tokens = new ConcurrentHashMap<>(); // token -> user id (kept across reset)
    private Seed db;
    private Map<String, StoredFile> files;
    private long nextId, lastTick;

    private ApiStubServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
    }

    public static ApiStubServer start(int port) {
        try {
            ApiStubServer s = new ApiStubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException("Could not start the stub server", e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** Reloads all state from the seed file. Issued tokens stay valid. */
    public synchronized void reset() {
        String path = System.getProperty("stub.seed", "stubs/seed.json");
        try {
            db = GSON.fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new RuntimeException("Could not read seed " + Paths.get(path).toAbsolutePath(), e);
        }
        files = new HashMap<>();
        for (FileRec f : db.files) files.put(f.name, new StoredFile(f.contentType, Base64.getDecoder().decode(f.base64)));
        lastTick = 0;
        for (ExperienceRec x : db.experiences)
            for (Participant p : x.participants) {
                p.order = LocalDateTime.parse(p.lastBidAt, TS).toInstant(ZoneOffset.UTC).toEpochMilli();
                lastTick = Math.max(lastTick, p.order);
            }
        nextId = 1;
        for (PostRec p : db.posts) nextId = Math.max(nextId, p.id + 1);
        for (CommentRec c : db.comments) nextId = Math.max(nextId, c.id + 1);
        for (NotificationRec n : db.notifications) nextId = Math.max(nextId, n.id + 1);
    }

    public static void main(String[] args) {
        ApiStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8087);
        System.out.println("API stub listening on http://localhost:" + s.port() + "/");
    }

    // ---------------------------------------------------------------- HTTP plumbing
    /** One request: method, path segments, query, form (parsed on demand) and the logged-in user. */
    class Req {
        final HttpExchange ex; final String method; final String[] segs; final String base;
        final Map<String, List<String>> query = new HashMap<>();
        Map<String, List<String>> form; Map<String, Upload> uploads;
        UserRec me; boolean pathSeen;

        Req(HttpExchange ex) {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            segs = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = ex.getLocalAddress().getHostString() + ":" + port();
            base = "http://" + host + "/";
            parsePairs(ex.getRequestURI().getRawQuery(), query);
        }

        /** True if the path fits the pattern ("*" = any segment) and the method matches. */
        boolean is(String m, String pattern) {
            String[] p = pattern.split("/");
            if (p.length != segs.length) return false;
            for (int i = 0; i < p.length; i++) if (!p[i].equals("*") && !p[i].equals(segs[i])) return false;
            pathSeen = true;
            return method.equals(m);
        }

        String seg(int i) { return segs[i]; }

        String param(String name) { List<String> v = query.get(name); return v == null ? null : v.get(0); }

        int page() {
            String p = param("page");
            if (p == null || p.isEmpty()) return 0;
            int n = parseInt(p, "Parâmetro inválido: page");
            if (n < 0) throw new ApiError(422, "Parâmetro inválido: page");
            return n;
        }

        String field(String name) {
            List<String> v = form().get(name);
            return v == null ? null : v.get(0);
        }

        Map<String, List<String>> form() {
            if (form != null) return form;
            form = new HashMap<>(); uploads = new HashMap<>();
            byte[] body;
            try { body = ex.getRequestBody().readAllBytes(); } catch (IOException e) { throw new ApiError(400, "Corpo inválido"); }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
            if (type.toLowerCase().startsWith("multipart/") && b.find()) parseMultipart(body, b.group(1), form, uploads);
            else parsePairs(new String(body, StandardCharsets.UTF_8), form);
            return form;
        }

        Upload upload(String name) { form(); return uploads.get(name); }
    }

    static class Upload { String filename, contentType; byte[] data; }

    static void parsePairs(String s, Map<String, List<String>> out) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.computeIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), x -> new ArrayList<>())
                   .add(URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, "Requisição inválida");
            }
        }
    }

    /** Minimal multipart/form-data parser: text parts go to fields, parts with a filename (or named image) to uploads. */
    static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> fields, Map<String, Upload> uploads) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int hdrEnd = indexOf(body, crlf2, start);
            if (hdrEnd >= 0 && hdrEnd < next) {
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
                String name = headerParam(headers, "name"), filename = headerParam(headers, "filename");
                Matcher ct = Pattern.compile("(?im)^content-type:\\s*(.+?)\\s*$").matcher(headers);
                String contentType = ct.find() ? ct.group(1) : null;
                if (name != null && (filename != null || name.equals("image"))) {
                    Upload u = new Upload();
                    u.filename = filename; u.data = data;
                    u.contentType = contentType != null ? contentType : "application/octet-stream";
                    uploads.put(name, u);
                } else if (name != null) {
                    String text = new String(data, StandardCharsets.UTF_8);
                    if (contentType != null && contentType.toLowerCase().startsWith("application/json")) {
                        try { // a String part sent through a Gson converter arrives as a quoted JSON string
                            JsonElement e = new JsonParser().parse(text);
                            if (e.isJsonPrimitive()) text = e.getAsString();
                        } catch (RuntimeException ignored) { /* keep the raw text */ }
                    }
                    fields.computeIfAbsent(name, x -> new ArrayList<>()).add(text);
                }
            }
            pos = next;
        }
    }

    static String headerParam(String headers, String key) {
        Matcher m = Pattern.compile("(?i);\\s*" + key + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(headers);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            Object out = dispatch(r);
            if (out instanceof StoredFile) {
                StoredFile f = (StoredFile) out;
                send(ex, 200, f.contentType, f.data);
            } else {
                sendJson(ex, 200, out);
            }
        } catch (ApiError e) {
            Resp body = new Resp();
            body.message = e.getMessage(); body.fields = e.fields;
            sendJson(ex, e.status, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Resp body = new Resp();
            body.message = "Erro interno: " + e;
            sendJson(ex, 500, body);
        } finally {
            ex.close();
        }
    }

    static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }

    // ---------------------------------------------------------------- routing
    private Object dispatch(Req r) {
        if (r.is("POST", "auth/login")) return login(r);
        if (r.is("GET", "files/*")) {
            StoredFile f = files.get(r.seg(1));
            if (f == null) throw new ApiError(404, "Arquivo não encontrado");
            return f;
        }
        r.me = authenticate(r);
        if (r.is("GET", "countries")) return ok(db.countries);
        if (r.is("GET", "civil_statuses")) return ok(db.civilStatuses);
        if (r.is("GET", "users/me/feed")) return page(r, sorted(postsWhere(p -> inFeed(r.me, p)), true), p -> postOut(p, r));
        if (r.is("GET", "users/me/notifications")) return notifications(r);
        if (r.is("POST", "users/me/avatar")) return uploadMedia(r, true);
        if (r.is("POST", "users/me/cover")) return uploadMedia(r, false);
        if (r.is("PUT", "users/me")) return updateMe(r);
        if (r.is("GET", "users/*")) return ok(userOut(user(r, r.seg(1)), r, true));
        if (r.is("POST", "users/*/follow")) return follow(r, true);
        if (r.is("DELETE", "users/*/follow")) return follow(r, false);
        if (r.is("GET", "users/*/followers")) {
            UserRec u = user(r, r.seg(1));
            return page(r, usersWhere(x -> x.following.contains(u.id)), x -> userOut(x, r, true));
        }
        if (r.is("GET", "users/*/following")) {
            UserRec u = user(r, r.seg(1));
            return page(r, usersWhere(x -> u.following.contains(x.id)), x -> userOut(x, r, true));
        }
        if (r.is("POST", "posts")) return createPost(r);
        if (r.is("GET", "posts/*/comments")) {
            PostRec p = post(r.seg(1));
            List<CommentRec> list = db.comments.stream().filter(c -> c.postId == p.id)
                    .sorted(Comparator.comparingLong(c -> c.id)).collect(Collectors.toList());
            return page(r, list, c -> commentOut(c, r));
        }
        if (r.is("POST", "posts/*/comments")) return addComment(r);
        if (r.is("DELETE", "posts/*/comments/*")) return deleteComment(r);
        if (r.is("GET", "entities/search")) return searchEntities(r);
        if (r.is("GET", "entities/*/feed")) {
            EntityRec e = entity(r.seg(1));
            return page(r, sorted(postsWhere(p -> p.entities.contains(e.id)), true), p -> postOut(p, r));
        }
        if (r.is("POST", "entities/*/fans")) return fan(r, true);
        if (r.is("DELETE", "entities/*/fans")) return fan(r, false);
        if (r.is("GET", "experiences")) {
            List<ExperienceRec> list = new ArrayList<>(db.experiences);
            list.sort(Comparator.comparingLong(x -> x.id));
            return page(r, list, x -> experienceOut(x, r));
        }
        if (r.is("POST", "experiences/*/join")) return joinExperience(r, true);
        if (r.is("POST", "experiences/*/leave")) return joinExperience(r, false);
        if (r.is("POST", "experiences/*/bid")) return bid(r);
        if (r.is("GET", "experiences/*/ranking")) {
            ExperienceRec x = experience(r.seg(1));
            return page(r, ranking(x), p -> userOut(userById(p.userId), r, true));
        }
        throw r.pathSeen ? new ApiError(405, "Método não permitido") : new ApiError(404, "Não encontrado");
    }

    // ---------------------------------------------------------------- handlers
    private Object login(Req r) {
        String email = r.field("email"), password = r.field("password");
        for (UserRec u : db.users)
            if (email != null && u.email.equalsIgnoreCase(email.trim()) && u.password.equals(password)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, u.id);
                r.ex.getResponseHeaders().set("X-Auth-Token", token);
                r.me = u;
                return ok(userOut(u, r, true));
            }
        throw new ApiError(401, "E-mail ou senha inválidos");
    }

    private UserRec authenticate(Req r) {
        String h = r.ex.getRequestHeaders().getFirst("Authorization");
        Long id = h != null && h.startsWith("Bearer ") ? tokens.get(h.substring(7).trim()) : null;
        UserRec u = id == null ? null : db.users.stream().filter(x -> x.id == id).findFirst().orElse(null);
        if (u == null) throw new ApiError(401, "Não autorizado");
        return u;
    }

    private Object notifications(Req r) {
        List<NotificationRec> list = db.notifications.stream().filter(n -> n.userId == r.me.id)
                .sorted(Comparator.comparingLong((NotificationRec n) -> n.id).reversed()).collect(Collectors.toList());
        return page(r, list, n -> {
            NotificationOut o = new NotificationOut();
            o.id = n.id; o.user = userOut(userById(n.actorId), r, true); o.text = n.text; o.createdAt = n.createdAt;
            return o;
        });
    }

    private Object uploadMedia(Req r, boolean avatar) {
        Upload u = r.upload("image");
        if (u == null) throw new ApiError(422, "Envie uma imagem");
        String path = store(u, "u" + r.me.id + (avatar ? "_avatar" : "_cover"));
        if (avatar) r.me.avatar = path; else r.me.cover = path;
        return ok(userOut(r.me, r, true));
    }

    /** Keeps an upload in memory and returns its relative path ("files/name"). */
    private String store(Upload u, String prefix) {
        String ext = "";
        if (u.filename != null && u.filename.matches(".*\\.[A-Za-z0-9]{1,5}")) ext = u.filename.substring(u.filename.lastIndexOf('.'));
        else if (u.contentType.matches("image/[a-z0-9]+.*")) ext = "." + u.contentType.substring(6).replace("jpeg", "jpg").replaceAll("[^a-z0-9].*", "");
        String name = prefix + "_" + (nextId++) + ext;
        files.put(name, new StoredFile(u.contentType, u.data));
        return "files/" + name;
    }

    private Object updateMe(Req r) {
        UserRec me = r.me;
        Map<String, String> fields = new LinkedHashMap<>();
        String newPassword = r.field("new_password"), phone = r.field("phone"), birth = r.field("birth_date");
        if (newPassword != null && !newPassword.isEmpty()) {
            if (!me.password.equals(r.field("old_password"))) fields.put("old_password", "Senha atual incorreta");
            if (newPassword.length() < 6) fields.put("new_password", "Mínimo de 6 caracteres");
        }
        if (phone != null && !(phone.matches("[0-9 ()+\\-]+") && phone.replaceAll("\\D", "").length() >= 8))
            fields.put("phone", "Telefone inválido");
        if (birth != null && !birth.isEmpty()) {
            try { LocalDate.parse(birth); } catch (RuntimeException e) { fields.put("birth_date", "Data inválida"); }
        }
        for (String k : new String[]{"country_id", "gender", "civil_status"}) {
            String v = r.field(k);
            if (v != null && !v.isEmpty() && !v.trim().matches("-?\\d{1,9}")) fields.put(k, "Valor inválido");
        }
        if (!fields.isEmpty()) throw new ApiError(422, "Verifique os campos", fields);

        if (r.field("name") != null) me.name = r.field("name");
        if (r.field("last_name") != null) me.lastName = r.field("last_name");
        if (r.field("city") != null) me.city = r.field("city");
        if (r.field("state") != null) me.state = r.field("state");
        if (phone != null) me.phone = phone;
        if (birth != null) me.birthDate = birth.isEmpty() ? null : birth;
        if (r.field("country_id") != null) me.countryId = optInt(r.field("country_id"));
        if (r.field("gender") != null) me.gender = optInt(r.field("gender"));
        if (r.field("civil_status") != null) me.civilStatus = optInt(r.field("civil_status"));
        if (newPassword != null && !newPassword.isEmpty()) me.password = newPassword;
        return ok(userOut(me, r, true));
    }

    private Object follow(Req r, boolean on) {
        UserRec u = user(r, r.seg(1));
        if (u == r.me) throw new ApiError(422, "Você não pode seguir a si mesmo");
        if (on && !r.me.following.contains(u.id)) {
            r.me.following.add(u.id);
            notify(u, r.me, "começou a seguir você");
        } else if (!on) {
            r.me.following.remove(Long.valueOf(u.id));
        }
        return ok(userOut(u, r, true));
    }

    private Object createPost(Req r) {
        String text = r.field("text"), type = r.field("content_type");
        Upload image = r.upload("image");
        if (text == null || text.trim().isEmpty()) throw new ApiError(422, "Escreva um texto");
        List<Long> ids = new ArrayList<>();
        for (String s : r.form().getOrDefault("entities[]", List.of())) {
            EntityRec e = entity(s);
            if (!ids.contains(e.id)) ids.add(e.id);
        }
        if (ids.isEmpty()) throw new ApiError(422, "Escolha ao menos um clube");
        int contentType = type == null || type.isEmpty() ? (image != null ? 3 : 2) : parseInt(type, "Tipo de conteúdo inválido");
        if (contentType != 2 && contentType != 3) throw new ApiError(422, "Tipo de conteúdo inválido");
        PostRec p = new PostRec();
        p.id = nextId++; p.userId = r.me.id; p.text = text.trim(); p.contentType = contentType;
        p.entities = ids; p.createdAt = now();
        if (image != null) p.image = store(image, "post");
        db.posts.add(p);
        return ok(postOut(p, r));
    }

    private Object addComment(Req r) {
        PostRec p = post(r.seg(1));
        String text = r.field("comment");
        if (text == null || text.trim().isEmpty()) throw new ApiError(422, "Escreva um comentário");
        CommentRec c = new CommentRec();
        c.id = nextId++; c.postId = p.id; c.userId = r.me.id; c.comment = text.trim(); c.createdAt = now();
        db.comments.add(c);
        if (p.userId != r.me.id) notify(userById(p.userId), r.me, "comentou sua publicação");
        return ok(commentOut(c, r));
    }

    private Object deleteComment(Req r) {
        PostRec p = post(r.seg(1));
        long cid = parseId(r.seg(3));
        CommentRec c = db.comments.stream().filter(x -> x.id == cid && x.postId == p.id).findFirst()
                .orElseThrow(() -> new ApiError(404, "Comentário não encontrado"));
        if (c.userId != r.me.id) throw new ApiError(403, "Você só pode apagar seus próprios comentários");
        db.comments.remove(c);
        return ok(commentOut(c, r));
    }

    private Object searchEntities(Req r) {
        String q = r.param("q") == null ? "" : r.param("q").trim().toLowerCase();
        List<Integer> cats = new ArrayList<>();
        for (String c : r.query.getOrDefault("categories[]", List.of())) cats.add(parseInt(c, "Categoria inválida"));
        List<EntityRec> list = db.entities.stream()
                .filter(e -> e.name.toLowerCase().contains(q) && (cats.isEmpty() || cats.contains(e.groupId)))
                .sorted(Comparator.comparingLong(e -> e.id)).collect(Collectors.toList());
        return page(r, list, e -> entityOut(e, r));
    }

    private Object fan(Req r, boolean on) {
        EntityRec e = entity(r.seg(1));
        if (on && !r.me.entities.contains(e.id)) r.me.entities.add(e.id);
        if (!on) r.me.entities.remove(Long.valueOf(e.id));
        return ok(entityOut(e, r));
    }

    private Object joinExperience(Req r, boolean join) {
        ExperienceRec x = experience(r.seg(1));
        checkPassword(r);
        Participant p = participant(x, r.me);
        if (join && p == null) {
            p = new Participant();
            p.userId = r.me.id; p.lastBidAt = now(); p.order = tick();
            x.participants.add(p);
        } else if (!join && p != null) {
            x.participants.remove(p);
        }
        return ok(experienceOut(x, r));
    }

    private Object bid(Req r) {
        ExperienceRec x = experience(r.seg(1));
        checkPassword(r);
        Participant p = participant(x, r.me);
        if (p == null) throw new ApiError(422, "Você não participa desta experiência");
        String s = r.field("coins");
        long coins;
        try { coins = Long.parseLong(s == null ? "" : s.trim()); } catch (NumberFormatException e) { throw new ApiError(422, "Valor inválido"); }
        if (coins < 0) throw new ApiError(422, "Valor inválido");
        if (coins > r.me.wallet) throw new ApiError(422, "Coins insuficientes");
        r.me.wallet -= coins;
        p.bids += coins; p.lastBidAt = now(); p.order = tick();
        return ok(experienceOut(x, r));
    }

    private void checkPassword(Req r) {
        if (!r.me.password.equals(r.field("password"))) throw new ApiError(403, "Senha incorreta");
    }

    // ---------------------------------------------------------------- lookups and computed views
    private UserRec user(Req r, String seg) {
        if (seg.equals("me")) return r.me;
        long id = parseId(seg);
        UserRec u = db.users.stream().filter(x -> x.id == id).findFirst().orElse(null);
        if (u == null) throw new ApiError(404, "Usuário não encontrado");
        return u;
    }

    private UserRec userById(long id) { return db.users.stream().filter(x -> x.id == id).findFirst().orElseThrow(); }

    private PostRec post(String seg) {
        long id = parseId(seg);
        return db.posts.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> new ApiError(404, "Publicação não encontrada"));
    }

    private EntityRec entity(String seg) {
        long id = parseId(seg);
        return db.entities.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> new ApiError(404, "Clube não encontrado"));
    }

    private ExperienceRec experience(String seg) {
        long id = parseId(seg);
        return db.experiences.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> new ApiError(404, "Experiência não encontrada"));
    }

    private static Participant participant(ExperienceRec x, UserRec u) {
        return x.participants.stream().filter(p -> p.userId == u.id).findFirst().orElse(null);
    }

    /** Bid total desc; ties: most recent bid (or join) first. */
    private static List<Participant> ranking(ExperienceRec x) {
        List<Participant> list = new ArrayList<>(x.participants);
        list.sort(Comparator.comparingLong((Participant p) -> p.bids).thenComparingLong(p -> p.order).reversed());
        return list;
    }

    private List<UserRec> usersWhere(Predicate<UserRec> f) {
        return db.users.stream().filter(f).sorted(Comparator.comparingLong(u -> u.id)).collect(Collectors.toList());
    }

    private List<PostRec> postsWhere(Predicate<PostRec> f) {
        return db.posts.stream().filter(f).collect(Collectors.toList());
    }

    private static List<PostRec> sorted(List<PostRec> posts, boolean newestFirst) {
        Comparator<PostRec> c = Comparator.comparingLong(p -> p.id);
        posts.sort(newestFirst ? c.reversed() : c);
        return posts;
    }

    private static boolean inFeed(UserRec me, PostRec p) {
        return p.userId == me.id || me.following.contains(p.userId) || p.entities.stream().anyMatch(me.entities::contains);
    }

    private void notify(UserRec to, UserRec actor, String text) {
        NotificationRec n = new NotificationRec();
        n.id = nextId++; n.userId = to.id; n.actorId = actor.id; n.text = text; n.createdAt = now();
        db.notifications.add(n);
    }

    private UserOut userOut(UserRec u, Req r, boolean withEntities) {
        UserOut o = new UserOut();
        o.id = u.id; o.name = u.name; o.lastName = u.lastName; o.email = u.email;
        o.city = u.city; o.state = u.state; o.phone = u.phone;
        o.countryId = u.countryId; o.gender = u.gender; o.civilStatus = u.civilStatus;
        o.birthDate = u.birthDate; o.wallet = u.wallet;
        o.age = u.birthDate == null ? null : Period.between(LocalDate.parse(u.birthDate), LocalDate.now()).getYears();
        if (withEntities) o.entities = u.entities.stream().map(id -> entityOut(entity(String.valueOf(id)), r)).collect(Collectors.toList());
        o.medias = medias(u.avatar, u.cover, r);
        o.details = new UserDetails();
        o.details.followersCount = db.users.stream().filter(x -> x.following.contains(u.id)).count();
        o.details.followingCount = u.following.size();
        o.details.postsCount = db.posts.stream().filter(p -> p.userId == u.id).count();
        o.details.myFollowing = r.me != null && r.me.following.contains(u.id);
        return o;
    }

    private EntityOut entityOut(EntityRec e, Req r) {
        EntityOut o = new EntityOut();
        o.id = e.id; o.name = e.name; o.biography = e.biography; o.groupId = e.groupId;
        o.countFans = db.users.stream().filter(u -> u.entities.contains(e.id)).count();
        o.iamfan = r.me.entities.contains(e.id);
        o.medias = medias(e.avatar, e.cover, r);
        return o;
    }

    private PostOut postOut(PostRec p, Req r) {
        PostOut o = new PostOut();
        o.id = p.id; o.text = p.text; o.contentType = p.contentType; o.createdAt = p.createdAt;
        o.image = p.image == null ? null : r.base + p.image;
        o.user = userOut(userById(p.userId), r, false);
        o.entity = entityOut(entity(String.valueOf(p.entities.get(0))), r);
        return o;
    }

    private CommentOut commentOut(CommentRec c, Req r) {
        CommentOut o = new CommentOut();
        o.id = c.id; o.postId = c.postId; o.userId = c.userId; o.comment = c.comment; o.createdAt = c.createdAt;
        o.user = userOut(userById(c.userId), r, true);
        return o;
    }

    private ExperienceOut experienceOut(ExperienceRec x, Req r) {
        ExperienceOut o = new ExperienceOut();
        o.id = x.id; o.name = x.name; o.coins = x.coins; o.shortDescription = x.shortDescription;
        o.description = x.description; o.expireAt = x.expireAt; o.medias = medias(x.avatar, x.cover, r);
        List<Participant> ranking = ranking(x);
        Participant mine = participant(x, r.me);
        o.details = new ExperienceDetails();
        o.details.joined = mine != null;
        o.details.position = mine != null ? ranking.indexOf(mine) + 1 : ranking.stream().filter(p -> p.bids > 0).count() + 1;
        return o;
    }

    private static Medias medias(String avatar, String cover, Req r) {
        Medias m = new Medias();
        m.avatar = sizes(avatar, r);
        m.cover = sizes(cover, r);
        return m;
    }

    /** The stub keeps one file per image, so every size points at it. */
    private static ImageSizes sizes(String path, Req r) {
        if (path == null) return null;
        ImageSizes s = new ImageSizes();
        s.thumb = s.small = s.medium = s.big = s.original = r.base + path;
        return s;
    }

    // ---------------------------------------------------------------- small helpers
    private static Resp ok(Object response) { Resp r = new Resp(); r.response = response; return r; }

    private static <T> PageResp page(Req r, List<T> all, java.util.function.Function<T, Object> map) {
        int from = r.page() * PAGE_SIZE;
        PageResp p = new PageResp();
        p.response = from >= all.size() ? List.of()
                : all.subList(from, Math.min(all.size(), from + PAGE_SIZE)).stream().map(map).collect(Collectors.toList());
        return p;
    }

    private long tick() { return lastTick = Math.max(System.currentTimeMillis(), lastTick + 1); }

    private static String now() { return LocalDateTime.now().format(TS); }

    private static long parseId(String s) {
        try { return Long.parseLong(s); } catch (NumberFormatException e) { throw new ApiError(404, "Não encontrado"); }
    }

    private static int parseInt(String s, String message) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { throw new ApiError(422, message); }
    }

    private static Integer optInt(String s) { return s.trim().isEmpty() ? null : Integer.valueOf(s.trim()); }
}
