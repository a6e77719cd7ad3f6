/*
 * Loads every data file once in the constructor and then serves all requests from one HttpServer
 * context. handle tests the path against the routes in a fixed order and builds each answer from
 * the loaded data. Product lists, guide entries and images are computed per request, partly from
 * the current Eastern time. The only state that requests change is the saved searches, kept under
 * a lock, and the metrics count, kept in an atomic counter, because a cached thread pool may
 * handle requests at the same time.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The stand-in server: one small HTTP server (the JDK's com.sun.net.httpserver, nothing else) that
 * plays, on one port, all the servers the app talks to - its mobile API, browse API, image server
 * and metrics server - because the real ones can't be had. Tests start it in-process on a free port
 * (start(0)); the README's start command runs main(). Every answer is computed from the request and
 * the plain data files in stubs/data (or the directory named by the system property stubs.data):
 * products.json (departments, categories, products), programguide.json (each network's shows,
 * scheduled hour by hour relative to the current date in America/New_York), settings.json,
 * cms/*.json and debugmenu.json. It answers:
 * /api/settings, /api/debugmenu, /api/mobilepage/ and /api/mobilepage/store/{code} (mobile API);
 * /search?term=&refinement=&sort=&page=&pageSize=&returnType=, /catalog/roa/.., /catalog/DealOfTheHour/..,
 * /catalog/onair?network=, /product/{id}/images (browse API); /api/programguide/{yyyyMMdd}/{network},
 * /api/programguide/search/{network}?term=, /api/personalization and /api/personalization/search?action=;
 * /images/{recipe}/{name}.jpg (image server); /eluminate?.. and /eluminate/count (metrics).
 * Requests in proxy form ("GET http://img.shop.example/... HTTP/1.1") are answered like any other,
 * so the app's fixed CMS fallback host reaches it when http.proxyHost points here.
 */
public final class StandInServer
{
	private static final ZoneId EASTERN = ZoneId.of("America/New_York");
	private static final DateTimeFormatter URL_DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
	private static final DateTimeFormatter SHOW_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
	private static final List<String> SORTS = Arrays.asList("BestMatch", "PriceLowToHigh", "PriceHighToLow", "Name", "Newest");
	private static final int DEFAULT_PAGE_SIZE = 12;
	private static final int MAX_IMAGE_WIDTH = 2000;

	private static final Pattern STORE_PAGE = Pattern.compile("/api/mobilepage/store/([^/]+)/?");
	private static final Pattern ROA = Pattern.compile("/catalog/roa/(\\d+)/(\\d+)/?", Pattern.CASE_INSENSITIVE);
	private static final Pattern DEALS = Pattern.compile("/catalog/dealofthehour/(\\d+)(/.*)?", Pattern.CASE_INSENSITIVE);
	private static final Pattern PRODUCT_IMAGES = Pattern.compile("/product/(\\d+)/images/?");
	private static final Pattern GUIDE_SEARCH = Pattern.compile("/api/programguide/search/([^/]+)/?");
	private static final Pattern GUIDE = Pattern.compile("/api/programguide/(\\d{8})/([^/]+)/?");
	private static final Pattern FALLBACK_XML = Pattern.compile("/images/mobile/xml/[^/]*fallback\\.xml");
	private static final Pattern IMAGE = Pattern.compile("/images/([^/]+)/([^/]+)\\.jpg");

	private final HttpServer _server;
	private final ExecutorService _executor;
	private final AtomicInteger _metricsCount = new AtomicInteger();
	/** Saved searches: {refinement, term, sort}. */
	private final List<String[]> _savedSearches = new ArrayList<String[]>();

	private final List<Map<String, Object>> _departments;
	private final List<Map<String, Object>> _products;
	private final List<Map<String, Object>> _networks;
	private final String _settings;
	private final Object _homePage;
	private final Object _fallbackPage;
	private final List<Map<String, Object>> _debugServers;

	//#region start / stop

	@SuppressWarnings("unchecked")
	private StandInServer(int port) throws IOException
	{
		Path dataDir = Paths.get(System.getProperty("stubs.data", "stubs/data"));
		Map<String, Object> products = (Map<String, Object>) readJson(dataDir.resolve("products.json"));
		_departments = (List<Map<String, Object>>) products.get("Departments");
		_products = (List<Map<String, Object>>) products.get("Products");
		_networks = (List<Map<String, Object>>) ((Map<String, Object>) readJson(dataDir.resolve("programguide.json"))).get("Networks");
		_settings = new String(Files.readAllBytes(dataDir.resolve("settings.json")), StandardCharsets.UTF_8);
		Json.parse(_settings);
		_homePage = readJson(dataDir.resolve("cms/home.json"));
		_fallbackPage = readJson(dataDir.resolve("cms/fallback.json"));
		_debugServers = (List<Map<String, Object>>) ((Map<String, Object>) readJson(dataDir.resolve("debugmenu.json"))).get("Servers");

		_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		_executor = Executors.newCachedThreadPool();
		_server.setExecutor(_executor);
		_server.createContext("/", this::handle);
		_server.start();
	}

	/**
	 * Starts the server on 127.0.0.1; port 0 picks a free port.
	 */
	public static StandInServer start(int port) throws IOException
	{
		return new StandInServer(port);
	}

	public int getPort()
	{
		return _server.getAddress().getPort();
	}

	public String getBaseUrl()
	{
		return "http://127.0.0.1:" + getPort();
	}

	/**
	 * The number of metrics hits received so far.
	 */
	public int getMetricsCount()
	{
		return _metricsCount.get();
	}

	public void stop()
	{
		_server.stop(0);
		_executor.shutdownNow();
	}

	/**
	 * Runs the server until the process is ended; the one argument is the port (default 8080).
	 */
	public static void main(String[] args) throws IOException
	{
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in server running at " + server.getBaseUrl() + " (data: "
				+ Paths.get(System.getProperty("stubs.data", "stubs/data")).toAbsolutePath() + ")");
	}

	//#endregion

	//#region routing

	private void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String host = getHost(exchange);
			Matcher m;

			if (path.equals("/api/settings"))
			{
				send(exchange, 200, "application/json", _settings.replace("${host}", host));
			}
			else if (path.equals("/api/debugmenu"))
			{
				send(exchange, 200, "text/xml", debugMenuXml(host));
			}
			else if (path.equals("/api/mobilepage") || path.equals("/api/mobilepage/"))
			{
				sendJson(exchange, _homePage);
			}
			else if ((m = STORE_PAGE.matcher(path)).matches())
			{
				Map<String, Object> page = storePage(m.group(1));
				if (page == null)
				{
					sendNotFound(exchange);
				}
				else
				{
					sendJson(exchange, page);
				}
			}
			else if (path.equals("/search") || path.equals("/search/"))
			{
				sendJson(exchange, search(query, host));
			}
			else if ((m = ROA.matcher(path)).matches())
			{
				sendJson(exchange, productList(recentlyAired(), query.get("sort"), parseInt(m.group(1), 1), parseInt(m.group(2), DEFAULT_PAGE_SIZE), host));
			}
			else if ((m = DEALS.matcher(path)).matches())
			{
				sendJson(exchange, productList(deals(), query.get("sort"), parseInt(query.get("page"), 1), parseInt(m.group(1), DEFAULT_PAGE_SIZE), host));
			}
			else if (path.equals("/catalog/onair") || path.equals("/catalog/onair/"))
			{
				sendJson(exchange, onAir(query.containsKey("network") ? query.get("network") : "1", host));
			}
			else if ((m = PRODUCT_IMAGES.matcher(path)).matches())
			{
				Map<String, Object> product = findProduct(parseInt(m.group(1), -1));
				if (product == null)
				{
					sendNotFound(exchange);
				}
				else
				{
					sendJson(exchange, productImages(product, host));
				}
			}
			else if ((m = GUIDE_SEARCH.matcher(path)).matches())
			{
				sendShows(exchange, searchGuide(m.group(1), query.get("term")));
			}
			else if ((m = GUIDE.matcher(path)).matches())
			{
				LocalDate date;
				try
				{
					date = LocalDate.parse(m.group(1), URL_DATE);
				}
				catch (DateTimeParseException ex)
				{
					send(exchange, 400, "text/plain", "Bad date: " + m.group(1));
					return;
				}
				sendShows(exchange, guide(date, m.group(2)));
			}
			else if (path.equals("/api/personalization") || path.equals("/api/personalization/"))
			{
				send(exchange, 200, "text/xml", personalizationXml());
			}
			else if (path.equals("/api/personalization/search"))
			{
				if (!changeSavedSearch(query))
				{
					send(exchange, 400, "text/plain", "action must be add or remove");
					return;
				}
				send(exchange, 200, "text/xml", personalizationXml());
			}
			else if (FALLBACK_XML.matcher(path).matches())
			{
				send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<FallbackLayout><Content><![CDATA["
						+ Json.write(_fallbackPage) + "]]></Content></FallbackLayout>");
			}
			else if ((m = IMAGE.matcher(path)).matches())
			{
				byte[] jpeg = image(m.group(1), m.group(2));
				if (jpeg == null)
				{
					sendNotFound(exchange);
				}
				else
				{
					send(exchange, 200, "image/jpeg", jpeg);
				}
			}
			else if (path.equals("/eluminate/count"))
			{
				send(exchange, 200, "text/plain", String.valueOf(_metricsCount.get()));
			}
			else if (path.equals("/eluminate") || path.equals("/eluminate/"))
			{
				_metricsCount.incrementAndGet();
				send(exchange, 200, "text/plain", "OK");
			}
			else
			{
				sendNotFound(exchange);
			}
		}
		catch (RuntimeException ex)
		{
			ex.printStackTrace();
			send(exchange, 500, "text/plain", "Stand-in error: " + ex);
		}
	}

	//#endregion

	//#region search and product lists

	/**
	 * search?term=&refinement=&sort=&page=&pageSize=&returnType=
	 */
	private Map<String, Object> search(Map<String, String> query, String host)
	{
		String term = detokenize(nonNull(query.get("term"))).trim();
		String refinement = nonNull(query.get("refinement")).trim();
		List<String> words = words(term);
		Map<String, Object> department = findDepartment(refinement);
		Map<String, Object> category = findCategory(refinement, false);

		List<Map<String, Object>> matches = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> product : _products)
		{
			if (matchesTerm(product.get("Name") + " " + product.get("Description"), words) && matchesRefinement(product, refinement))
			{
				matches.add(product);
			}
		}

		String sort = sortName(query.get("sort"));
		if (sort.equals("BestMatch") && !words.isEmpty())
		{
			// Stable sort: equal scores keep the data order.
			final List<String> termWords = words;
			matches.sort(Comparator.comparingInt((Map<String, Object> p) -> -relevance(p, termWords)));
		}

		Map<String, Object> answer = productList(matches, sort, parseInt(query.get("page"), 1), parseInt(query.get("pageSize"), DEFAULT_PAGE_SIZE), host);
		if ("bn".equalsIgnoreCase(query.get("returnType")))
		{
			answer.put("Count", 0);
			answer.put("Products", new ArrayList<Object>());
		}

		// The DEPARTMENT group: departments without a refinement, the department's categories
		// with a department refinement, none below that.
		List<Object> navItems = new ArrayList<Object>();
		if (refinement.isEmpty())
		{
			for (Map<String, Object> dept : _departments)
			{
				addNavItem(navItems, matches, (String) dept.get("Code"), (String) dept.get("Name"), (String) dept.get("ImageName"), term);
			}
		}
		else if (department != null)
		{
			for (Map<String, Object> cat : categories(department))
			{
				addNavItem(navItems, matches, (String) cat.get("Code"), (String) cat.get("Name"), "cat_" + cat.get("Code"), term);
			}
		}
		List<Object> navGroups = new ArrayList<Object>();
		if (!navItems.isEmpty())
		{
			navGroups.add(map("Name", "DEPARTMENT", "Items", navItems));
		}
		answer.put("NavGroups", navGroups);

		// Each crumb's RestInfo is the search as it stands at that crumb.
		List<Object> crumbs = new ArrayList<Object>();
		if (category != null)
		{
			Map<String, Object> parent = findCategory((String) category.get("Code"), true);
			crumbs.add(crumb((String) parent.get("Name"), "DEPARTMENT", (String) parent.get("Code"), ""));
			crumbs.add(crumb((String) category.get("Name"), "CATEGORY", (String) category.get("Code"), ""));
		}
		else if (department != null)
		{
			crumbs.add(crumb((String) department.get("Name"), "DEPARTMENT", (String) department.get("Code"), ""));
		}
		else if (!refinement.isEmpty())
		{
			crumbs.add(crumb(refinement, "DEPARTMENT", refinement, ""));
		}
		if (!term.isEmpty())
		{
			crumbs.add(crumb(term, "Search", refinement, term));
		}
		if (crumbs.isEmpty())
		{
			crumbs.add(crumb("All Departments", "DEPARTMENT", "", ""));
		}
		answer.put("Breadcrumbs", crumbs);
		return answer;
	}

	/**
	 * One page of the products, sorted: {"Page","Count","TotalPages","TotalCount","Products",
	 * "NavGroups":[],"Breadcrumbs":[]}. BestMatch keeps the given order.
	 */
	private Map<String, Object> productList(List<Map<String, Object>> products, String sort, int page, int pageSize, String host)
	{
		List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(products);
		switch (sortName(sort))
		{
			case "PriceLowToHigh":
				sorted.sort(Comparator.comparingDouble(p -> Double.parseDouble((String) p.get("Price"))));
				break;
			case "PriceHighToLow":
				sorted.sort(Comparator.comparingDouble(p -> -Double.parseDouble((String) p.get("Price"))));
				break;
			case "Name":
				sorted.sort(Comparator.comparing(p -> ((String) p.get("Name")).toLowerCase(Locale.US)));
				break;
			case "Newest":
				// WebPIDs are given in the order products are added.
				sorted.sort(Comparator.comparingInt(p -> -webPID(p)));
				break;
			default:
				break;
		}

		int size = (pageSize > 0) ? pageSize : DEFAULT_PAGE_SIZE;
		int current = Math.max(page, 1);
		int from = Math.min((current - 1) * size, sorted.size());
		int to = Math.min(from + size, sorted.size());
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> product : sorted.subList(from, to))
		{
			items.add(simpleProduct(product, host));
		}

		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("Page", current);
		answer.put("Count", items.size());
		answer.put("TotalPages", Math.max(1, (sorted.size() + size - 1) / size));
		answer.put("TotalCount", sorted.size());
		answer.put("Products", items);
		answer.put("NavGroups", new ArrayList<Object>());
		answer.put("Breadcrumbs", new ArrayList<Object>());
		return answer;
	}

	private void addNavItem(List<Object> navItems, List<Map<String, Object>> matches, String code, String name, String imageName, String term)
	{
		int count = 0;
		for (Map<String, Object> product : matches)
		{
			if (matchesRefinement(product, code))
			{
				count++;
			}
		}
		if (count > 0)
		{
			navItems.add(map("Name", name, "Count", count, "ImageName", imageName, "ImageUrl", "", "RestInfo", restInfo(code, term)));
		}
	}

	private static Map<String, Object> crumb(String name, String parentName, String refinement, String term)
	{
		return map("Name", name, "ParentName", parentName, "RestInfo", restInfo(refinement, term));
	}

	/**
	 * The term goes URL-encoded.
	 */
	private static Map<String, Object> restInfo(String refinement, String term)
	{
		return map("Refinement", refinement, "Term", encode(term));
	}

	/**
	 * The products of the network 1 shows of the last 24 hours up to the one on now, the latest
	 * first, each once.
	 */
	private List<Map<String, Object>> recentlyAired()
	{
		LocalDateTime hour = LocalDateTime.now(EASTERN).withMinute(0).withSecond(0).withNano(0);
		Set<Object> seen = new HashSet<Object>();
		List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 24; i++, hour = hour.minusHours(1))
		{
			Map<String, Object> show = showTemplate("1", hour);
			for (Object webPID : (List<?>) show.get("Products"))
			{
				Map<String, Object> product = findProduct(((Number) webPID).intValue());
				if (product != null && seen.add(webPID))
				{
					products.add(product);
				}
			}
		}
		return products;
	}

	private List<Map<String, Object>> deals()
	{
		List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> product : _products)
		{
			if ("Sale".equals(product.get("PriceType")))
			{
				products.add(product);
			}
		}
		return products;
	}

	/**
	 * {"Products":[the first product of the network's show airing now]}.
	 */
	private Map<String, Object> onAir(String network, String host)
	{
		List<Object> items = new ArrayList<Object>();
		if (findNetwork(network) != null)
		{
			Map<String, Object> show = showTemplate(network, LocalDateTime.now(EASTERN));
			for (Object webPID : (List<?>) show.get("Products"))
			{
				Map<String, Object> product = findProduct(((Number) webPID).intValue());
				if (product != null)
				{
					items.add(simpleProduct(product, host));
					break;
				}
			}
		}
		return map("Products", items);
	}

	private Map<String, Object> productImages(Map<String, Object> product, String host)
	{
		List<Object> images = new ArrayList<Object>();
		for (Object o : (List<?>) product.get("Images"))
		{
			Map<?, ?> image = (Map<?, ?>) o;
			images.add(map("ImageName", image.get("ImageName"),
					"IsVideo", Boolean.TRUE.equals(image.get("IsVideo")),
					"VideoUrl", absolute(nonNull((String) image.get("VideoUrl")), host)));
		}
		return map("ProductImages", images);
	}

	private Map<String, Object> simpleProduct(Map<String, Object> product, String host)
	{
		List<?> images = (List<?>) product.get("Images");
		String imageName = images.isEmpty() ? "" : (String) ((Map<?, ?>) images.get(0)).get("ImageName");
		return map("WebPID", webPID(product), "Name", product.get("Name"), "Price", product.get("Price"),
				"PriceType", product.get("PriceType"), "DefaultImageName", imageName,
				"DressVideo", absolute(nonNull((String) product.get("DressVideo")), host), "Flags", product.get("Flags"));
	}

	private static boolean matchesTerm(String text, List<String> words)
	{
		List<String> tokens = words(text);
		for (String word : words)
		{
			if (!containsWord(tokens, word))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Name hits count twice, description hits once.
	 */
	private static int relevance(Map<String, Object> product, List<String> words)
	{
		List<String> name = words((String) product.get("Name"));
		List<String> description = words((String) product.get("Description"));
		int score = 0;
		for (String word : words)
		{
			score += (containsWord(name, word) ? 2 : 0) + (containsWord(description, word) ? 1 : 0);
		}
		return score;
	}

	/**
	 * A word matches a token equal to it, or to it with or without a trailing "s".
	 */
	private static boolean containsWord(List<String> tokens, String word)
	{
		String singular = word.endsWith("s") ? word.substring(0, word.length() - 1) : word;
		return tokens.contains(word) || tokens.contains(singular) || tokens.contains(singular + "s");
	}

	/**
	 * An empty refinement matches all; else the product's category or its department.
	 */
	private boolean matchesRefinement(Map<String, Object> product, String refinement)
	{
		if (refinement.isEmpty())
		{
			return true;
		}
		String category = (String) product.get("Category");
		Map<String, Object> department = findCategory(category, true);
		return refinement.equalsIgnoreCase(category) || (department != null && refinement.equalsIgnoreCase((String) department.get("Code")));
	}

	private Map<String, Object> findProduct(int webPID)
	{
		for (Map<String, Object> product : _products)
		{
			if (webPID(product) == webPID)
			{
				return product;
			}
		}
		return null;
	}

	private Map<String, Object> findDepartment(String code)
	{
		for (Map<String, Object> dept : _departments)
		{
			if (((String) dept.get("Code")).equalsIgnoreCase(code))
			{
				return dept;
			}
		}
		return null;
	}

	/**
	 * The category of the code, or its department when department is true; null when none.
	 */
	private Map<String, Object> findCategory(String code, boolean department)
	{
		for (Map<String, Object> dept : _departments)
		{
			for (Map<String, Object> cat : categories(dept))
			{
				if (((String) cat.get("Code")).equalsIgnoreCase(code))
				{
					return department ? dept : cat;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> categories(Map<String, Object> department)
	{
		return (List<Map<String, Object>>) department.get("Categories");
	}

	private static int webPID(Map<String, Object> product)
	{
		return ((Number) product.get("WebPID")).intValue();
	}

	/**
	 * The app sends a term's special characters as word tokens (SearchHlpr.getApiSearchTerm):
	 * "Gold-Tone" comes as "GoldTokenDASHTone".
	 */
	private static String detokenize(String term)
	{
		return term.replace("TokenAND", "&").replace("TokenDASH", "-").replace("TokenDQUOTE", "\"").replace("TokenQUOTE", "'");
	}

	/**
	 * A SortType name (case ignored); BestMatch for anything else.
	 */
	private static String sortName(String sort)
	{
		for (String name : SORTS)
		{
			if (name.equalsIgnoreCase(sort))
			{
				return name;
			}
		}
		return "BestMatch";
	}

	//#endregion

	//#region CMS

	/**
	 * The store front of a department or category: a billboard for all of it, a list entry per
	 * category, a promo of its newest products.
	 */
	private Map<String, Object> storePage(String code)
	{
		Map<String, Object> department = findDepartment(code);
		Map<String, Object> category = findCategory(code, false);
		if (department == null && category == null)
		{
			return null;
		}
		Map<String, Object> store = (department != null) ? department : category;
		String name = (String) store.get("Name");
		String storeCode = (String) store.get("Code");
		List<Object> widgets = new ArrayList<Object>();
		widgets.add(widget("Billboard", "ProductList", "Shop " + name, storeCode, "BestMatch", "cms_store_" + storeCode));
		if (department != null)
		{
			for (Map<String, Object> cat : categories(department))
			{
				widgets.add(widget("List", "ProductList", (String) cat.get("Name"), (String) cat.get("Code"), "BestMatch", "cat_" + cat.get("Code")));
			}
		}
		widgets.add(widget("Promo", "ProductList", "New in " + name, storeCode, "Newest", "cms_new_" + storeCode));
		widgets.add(widget("Promo", "ProductList", name + " by Price", storeCode, "PriceLowToHigh", "cms_value_" + storeCode));
		return map("Title", name, "Widgets", widgets);
	}

	private static Map<String, Object> widget(String zone, String linkType, String title, String link, String sort, String imageName)
	{
		return map("Zone", zone, "LinkType", linkType, "Title", title, "Link", link, "Sort", sort, "ImageName", imageName);
	}

	//#endregion

	//#region program guide

	/**
	 * The network's shows of a date, one an hour from 00:00 (Eastern).
	 */
	private List<Map<String, Object>> guide(LocalDate date, String network)
	{
		List<Map<String, Object>> shows = new ArrayList<Map<String, Object>>();
		if (findNetwork(network) != null)
		{
			for (int hour = 0; hour < 24; hour++)
			{
				shows.add(show(network, date.atTime(hour, 0)));
			}
		}
		return shows;
	}

	/**
	 * The network's shows from the one on now to the end of tomorrow whose title, description or
	 * host has every word of the term.
	 */
	private List<Map<String, Object>> searchGuide(String network, String term)
	{
		List<Map<String, Object>> shows = new ArrayList<Map<String, Object>>();
		List<String> words = words(nonNull(term));
		if (words.isEmpty() || findNetwork(network) == null)
		{
			return shows;
		}
		LocalDateTime hour = LocalDateTime.now(EASTERN).withMinute(0).withSecond(0).withNano(0);
		LocalDateTime end = hour.toLocalDate().plusDays(2).atStartOfDay();
		for (; hour.isBefore(end); hour = hour.plusHours(1))
		{
			Map<String, Object> template = showTemplate(network, hour);
			if (matchesTerm(template.get("Title") + " " + template.get("Description") + " " + template.get("Host"), words))
			{
				shows.add(show(network, hour));
			}
		}
		return shows;
	}

	/**
	 * The TvShow of the hour starting at start.
	 */
	private Map<String, Object> show(String network, LocalDateTime start)
	{
		Map<String, Object> template = showTemplate(network, start);
		String showId = String.format("%s-%s-%02d", network, start.format(URL_DATE), start.getHour());
		return map("ShowId", showId, "Title", template.get("Title"), "Description", template.get("Description"),
				"Network", network, "StartTime", start.format(SHOW_TIME), "EndTime", start.plusHours(1).format(SHOW_TIME),
				"ImageName", "show_" + template.get("Id"), "Host", template.get("Host"));
	}

	/**
	 * The network's show (from the data) airing in the hour of time: the shows take turns hour by
	 * hour, starting one later each day.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> showTemplate(String network, LocalDateTime time)
	{
		List<Map<String, Object>> shows = (List<Map<String, Object>>) findNetwork(network).get("Shows");
		long slot = time.toLocalDate().toEpochDay() + time.getHour();
		return shows.get((int) Math.floorMod(slot, (long) shows.size()));
	}

	private Map<String, Object> findNetwork(String network)
	{
		for (Map<String, Object> n : _networks)
		{
			if (n.get("Network").equals(network))
			{
				return n;
			}
		}
		return null;
	}

	private void sendShows(HttpExchange exchange, List<Map<String, Object>> shows) throws IOException
	{
		sendJson(exchange, map("Shows", shows));
	}

	//#endregion

	//#region personalization, debug menu, images

	/**
	 * action=add|remove&refinement=&term=&sort= ; false for another action.
	 */
	private boolean changeSavedSearch(Map<String, String> query)
	{
		String action = nonNull(query.get("action"));
		String[] search = { nonNull(query.get("refinement")), nonNull(query.get("term")), sortName(query.get("sort")) };
		synchronized (_savedSearches)
		{
			String[] existing = null;
			for (String[] saved : _savedSearches)
			{
				if (saved[0].equalsIgnoreCase(search[0]) && saved[1].equalsIgnoreCase(search[1]) && saved[2].equals(search[2]))
				{
					existing = saved;
				}
			}
			if (action.equalsIgnoreCase("add"))
			{
				if (existing == null)
				{
					_savedSearches.add(search);
				}
				return true;
			}
			if (action.equalsIgnoreCase("remove"))
			{
				_savedSearches.remove(existing);
				return true;
			}
			return false;
		}
	}

	private String personalizationXml()
	{
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Personalization>");
		synchronized (_savedSearches)
		{
			for (String[] saved : _savedSearches)
			{
				xml.append(String.format("<Search refinement=\"%s\" term=\"%s\" sort=\"%s\"/>", xmlEscape(saved[0]), xmlEscape(saved[1]), saved[2]));
			}
		}
		return xml.append("</Personalization>").toString();
	}

	/**
	 * Every item of every server points at this server, as the request reached it.
	 */
	private String debugMenuXml(String host)
	{
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<debugMenu>\n");
		for (Map<String, Object> server : _debugServers)
		{
			xml.append(String.format("  <Server title=\"%s\">\n", xmlEscape((String) server.get("Title"))));
			for (Object o : (List<?>) server.get("Items"))
			{
				Map<?, ?> item = (Map<?, ?>) o;
				xml.append(String.format("    <item id=\"%s\" title=\"%s\" url=\"http://%s\"/>\n",
						xmlEscape((String) item.get("Id")), xmlEscape((String) item.get("Title")), xmlEscape(host)));
			}
			xml.append("  </Server>\n");
		}
		return xml.append("</debugMenu>\n").toString();
	}

	/**
	 * A square JPEG of one colour (picked from the image name), as wide as the digits of the
	 * recipe say; null for a recipe without digits.
	 */
	private static byte[] image(String recipe, String imageName) throws IOException
	{
		String digits = recipe.replaceAll("[^0-9]", "");
		if (digits.isEmpty() || digits.length() > 4)
		{
			return null;
		}
		int width = Math.max(1, Math.min(Integer.parseInt(digits), MAX_IMAGE_WIDTH));
		BufferedImage image = new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(Math.floorMod(imageName.hashCode(), 360) / 360f, 0.35f, 0.85f);
		for (int y = 0; y < width; y++)
		{
			for (int x = 0; x < width; x++)
			{
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	//#endregion

	//#region helpers

	private static Object readJson(Path file) throws IOException
	{
		return Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
	}

	/**
	 * The Host header (host:port as the client reached the server), else 127.0.0.1:port.
	 */
	private String getHost(HttpExchange exchange)
	{
		String host = exchange.getRequestHeaders().getFirst("Host");
		return (host == null || host.isEmpty()) ? "127.0.0.1:" + getPort() : host;
	}

	private static Map<String, String> parseQuery(String rawQuery)
	{
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null)
		{
			for (String pair : rawQuery.split("&"))
			{
				int eq = pair.indexOf('=');
				String name = decode(eq < 0 ? pair : pair.substring(0, eq));
				if (!name.isEmpty() && !query.containsKey(name))
				{
					query.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
		}
		return query;
	}

	/**
	 * Lower-case words of letters and digits.
	 */
	private static List<String> words(String text)
	{
		List<String> words = new ArrayList<String>();
		for (String word : text.toLowerCase(Locale.US).split("[^a-z0-9]+"))
		{
			if (!word.isEmpty())
			{
				words.add(word);
			}
		}
		return words;
	}

	/**
	 * A path on this server made absolute; "" and absolute urls stay as they are.
	 */
	private static String absolute(String pathOrUrl, String host)
	{
		return (pathOrUrl.isEmpty() || pathOrUrl.contains("://")) ? pathOrUrl : "http://" + host + pathOrUrl;
	}

	private static Map<String, Object> map(Object... keysAndValues)
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2)
		{
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static int parseInt(String s, int def)
	{
		try
		{
			return Integer.parseInt(s);
		}
		catch (NumberFormatException ex)
		{
			return def;
		}
	}

	private static String nonNull(String s)
	{
		return (s == null) ? "" : s;
	}

	private static String encode(String s)
	{
		try
		{
			return URLEncoder.encode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	private static String decode(String s)
	{
		try
		{
			return URLDecoder.decode(s, "UTF-8");
		}
		catch (UnsupportedEncodingException | IllegalArgumentException ex)
		{
			return s;
		}
	}

	private static String xmlEscape(String s)
	{
		return nonNull(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void sendJson(HttpExchange exchange, Object body) throws IOException
	{
		send(exchange, 200, "application/json", Json.write(body));
	}

	private static void sendNotFound(HttpExchange exchange) throws IOException
	{
		send(exchange, 404, "text/plain", "Not found: " + exchange.getRequestURI());
	}

	private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException
	{
		send(exchange, status, contentType + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	//#endregion
}
