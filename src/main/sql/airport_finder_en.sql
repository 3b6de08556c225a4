-- The bundled database (R.raw.airport_finder_en); the build makes it with sqlite3.
CREATE TABLE continents (_id INTEGER PRIMARY KEY, s_continent TEXT, s_lang TEXT);
CREATE TABLE countries (_id INTEGER PRIMARY KEY, s_continent TEXT, s_country TEXT, s_countrycode TEXT, s_lang TEXT);
CREATE TABLE states (_id INTEGER PRIMARY KEY, s_country TEXT, s_state TEXT, s_lang TEXT);
-- Phone directory of the default region; s_type is airline, hotel, car or agency.
CREATE TABLE phone_ (_id INTEGER PRIMARY KEY, s_type TEXT, s_title TEXT, s_phone TEXT, s_url TEXT,
  flightstatus TEXT, check_in TEXT, mobile_site TEXT);
CREATE TABLE recent_airport (_id INTEGER PRIMARY KEY AUTOINCREMENT, s_name TEXT, s_code TEXT, s_cityid TEXT,
  s_gmtdiff TEXT, s_countrycode TEXT, s_latitude TEXT, s_longitude TEXT, s_phone TEXT, s_email TEXT, s_wifi TEXT,
  s_arrival_url TEXT, s_departure_url TEXT, s_mobile_url TEXT);

INSERT INTO continents (s_continent, s_lang) VALUES
  ('Europe', 'en'), ('North America', 'en'), ('Asia', 'en');
INSERT INTO countries (s_continent, s_country, s_countrycode, s_lang) VALUES
  ('Europe', 'Portugal', 'PT', 'en'), ('Europe', 'Germany', 'DE', 'en'), ('Europe', 'Iceland', 'IS', 'en'),
  ('North America', 'United States', 'US', 'en'), ('North America', 'Canada', 'CA', 'en'),
  ('Asia', 'Japan', 'JP', 'en');
INSERT INTO states (s_country, s_state, s_lang) VALUES
  ('United States', 'California', 'en'), ('United States', 'Massachusetts', 'en'), ('United States', 'New York', 'en'),
  ('United States', 'Vermont', 'en'), ('Canada', 'Ontario', 'en'), ('Canada', 'Quebec', 'en');

INSERT INTO phone_ (s_type, s_title, s_phone, s_url, flightstatus, check_in, mobile_site) VALUES
  ('airline', 'Alpha Air', '1-800-555-0101', 'http://www.alphaair.example/', 'http://www.alphaair.example/status', 'http://www.alphaair.example/checkin', 'y'),
  ('airline', 'atlantic Wings', '1-800-555-0102', 'http://www.atlanticwings.example/', '', '', 'n'),
  ('airline', 'Blue Sky Airlines', '1-800-555-0103', 'http://www.bluesky.example/', 'http://www.bluesky.example/status', '', 'Y'),
  ('airline', 'boreal Airways', '+44 20 5550 0104', '', '', '', 'n'),
  ('airline', 'Coastal Air', '(617) 555-0105', 'http://www.coastalair.example/', '', 'http://www.coastalair.example/checkin', 'n'),
  ('airline', 'Delta Link', '1-800-555-0106', '', '', '', 'n'),
  ('hotel', 'Airport Lodge', '1-800-555-0201', 'http://www.airportlodge.example/', '', '', 'y'),
  ('hotel', 'grand Plaza Hotel', '1-800-555-0202', '', '', '', 'n'),
  ('hotel', 'Harbor Inn', '1-800-555-0203', 'http://www.harborinn.example/', '', '', 'n'),
  ('car', 'Budget Rides', '1-800-555-0301', 'http://www.budgetrides.example/', '', '', 'y'),
  ('car', 'city Cars', '1-800-555-0302', '', '', '', 'n'),
  ('car', 'Drive Now', '1-800-555-0303', 'http://www.drivenow.example/', '', '', 'n'),
  ('agency', 'Sky Travel', '1-800-555-0401', 'http://www.skytravel.example/', '', '', 'n'),
  ('agency', 'travel Hub', '1-800-555-0402', '', '', '', 'y'),
  ('agency', 'World Tours', '1-800-555-0403', 'http://www.worldtours.example/', '', '', 'n');
