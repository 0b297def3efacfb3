-- The sample key's database: schema and data. make_db.py builds assets/main/databases/main.db
-- from this file. Score values: 0 absent, 1 present, 2 rare, 4 uncertain, 8 present by
-- misinterpretation, 16 rare by misinterpretation. Feature types: 1 multistate, 2 numeric,
-- 3 heading. Entity type 2 is a group. Top-level items have parent_id -1.

CREATE TABLE Entity (_id INTEGER PRIMARY KEY, parent_id INTEGER NOT NULL DEFAULT -1, entity_type INTEGER NOT NULL,
  name TEXT NOT NULL, formatted_name TEXT, other_name TEXT, comments TEXT, fact_sheet_path TEXT,
  has_fact_sheet INTEGER NOT NULL DEFAULT 0, has_images INTEGER NOT NULL DEFAULT 0,
  has_thumbnail INTEGER NOT NULL DEFAULT 0, thumbnail_path TEXT);
CREATE TABLE Feature (_id INTEGER PRIMARY KEY, parent_id INTEGER NOT NULL DEFAULT -1, feature_type INTEGER NOT NULL,
  name TEXT NOT NULL, list_name TEXT, units TEXT, match_type INTEGER NOT NULL DEFAULT 0, fact_sheet_path TEXT,
  has_fact_sheet INTEGER NOT NULL DEFAULT 0, has_images INTEGER NOT NULL DEFAULT 0,
  has_thumbnail INTEGER NOT NULL DEFAULT 0, thumbnail_path TEXT, comments TEXT);
CREATE TABLE State (_id INTEGER PRIMARY KEY, feature_id INTEGER NOT NULL, name TEXT NOT NULL, list_name TEXT,
  fact_sheet_path TEXT, has_fact_sheet INTEGER NOT NULL DEFAULT 0, has_images INTEGER NOT NULL DEFAULT 0,
  has_thumbnail INTEGER NOT NULL DEFAULT 0, thumbnail_path TEXT, comments TEXT);
CREATE TABLE normal_score (_id INTEGER PRIMARY KEY, entity_id INTEGER NOT NULL, feature_id INTEGER NOT NULL,
  state_id INTEGER NOT NULL, value INTEGER NOT NULL);
CREATE TABLE NumericScore (_id INTEGER PRIMARY KEY, entity_id INTEGER NOT NULL, feature_id INTEGER NOT NULL,
  value INTEGER NOT NULL, n_min REAL, n_max REAL, o_min REAL, o_max REAL);
CREATE TABLE DependencyScore (_id INTEGER PRIMARY KEY, state_id INTEGER NOT NULL, feature_id INTEGER NOT NULL,
  value INTEGER NOT NULL);
CREATE TABLE ScopingScore (_id INTEGER PRIMARY KEY, feature_id INTEGER NOT NULL, entity_id INTEGER NOT NULL,
  value INTEGER NOT NULL);
CREATE TABLE Subset (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, subset_type INTEGER NOT NULL);
CREATE TABLE SubsetItem (_id INTEGER PRIMARY KEY, subset_id INTEGER NOT NULL, item_id INTEGER NOT NULL);
CREATE TABLE EntityLink (_id INTEGER PRIMARY KEY, entity_id INTEGER NOT NULL, caption TEXT, path TEXT, link_type TEXT);
CREATE TABLE entity_image (_id INTEGER PRIMARY KEY, entity_id INTEGER NOT NULL, filename TEXT NOT NULL, caption TEXT,
  file_size INTEGER NOT NULL DEFAULT 0);
CREATE TABLE feature_image (_id INTEGER PRIMARY KEY, feature_id INTEGER NOT NULL, filename TEXT NOT NULL, caption TEXT,
  file_size INTEGER NOT NULL DEFAULT 0);
CREATE TABLE state_image (_id INTEGER PRIMARY KEY, state_id INTEGER NOT NULL, filename TEXT NOT NULL, caption TEXT,
  file_size INTEGER NOT NULL DEFAULT 0);
CREATE TABLE search_index (_id INTEGER PRIMARY KEY, word TEXT NOT NULL, matches TEXT NOT NULL);

INSERT INTO Entity (_id, parent_id, entity_type, name, formatted_name, other_name, has_images) VALUES
  (1, -1, 2, 'Beetles', 'Beetles', NULL, 0),
  (2, 1, 0, 'Red beetle', '<i>Red beetle</i>', 'Scarlet beetle', 1),
  (3, 1, 0, 'Green beetle', '<i>Green beetle</i>', NULL, 1),
  (4, -1, 0, 'Blue moth', '<i>Blue moth</i>', NULL, 1),
  (5, -1, 0, 'Yellow moth', '<i>Yellow moth</i>', 'Sulphur moth', 1),
  (6, -1, 0, 'Grey spider', '<i>Grey spider</i>', NULL, 1);

INSERT INTO Feature (_id, parent_id, feature_type, name, list_name, units, match_type) VALUES
  (1, -1, 3, 'Body', NULL, NULL, 0),
  (2, 1, 1, 'Body colour', 'colour', NULL, 0),
  (3, 1, 1, 'Wings', NULL, NULL, 0),
  (4, -1, 2, 'Body length', 'length', 'mm', 0),
  (5, -1, 1, 'Wing pattern', NULL, NULL, 0),
  (6, -1, 1, 'Antennae', NULL, NULL, 1);

INSERT INTO State (_id, feature_id, name) VALUES
  (1, 2, 'red'), (2, 2, 'green'), (3, 2, 'blue'), (4, 2, 'yellow'), (5, 2, 'grey'),
  (6, 3, 'present'), (7, 3, 'absent'),
  (8, 5, 'plain'), (9, 5, 'spotted'),
  (10, 6, 'long'), (11, 6, 'short');

INSERT INTO normal_score (entity_id, feature_id, state_id, value) VALUES
  (2, 2, 1, 1), (3, 2, 2, 1), (3, 2, 3, 8), (4, 2, 3, 1), (5, 2, 4, 1), (5, 2, 1, 0), (6, 2, 5, 1),
  (2, 3, 6, 1), (3, 3, 6, 1), (4, 3, 6, 1), (5, 3, 6, 1), (6, 3, 7, 1),
  (2, 5, 9, 1), (3, 5, 8, 1), (4, 5, 9, 1), (5, 5, 8, 1), (5, 5, 9, 4),
  (2, 6, 11, 1), (3, 6, 11, 1), (4, 6, 10, 1), (5, 6, 10, 1), (5, 6, 11, 4);

INSERT INTO NumericScore (entity_id, feature_id, value, n_min, n_max, o_min, o_max) VALUES
  (2, 4, 1, 5, 8, 4, 10), (3, 4, 1, 6, 9, 5, 11), (4, 4, 1, 20, 30, 15, 35),
  (5, 4, 1, 18, 25, 15, 28), (6, 4, 1, 2, 4, 1, 5);

-- Wing pattern shows only once wings are present; wings absent discards it again.
INSERT INTO DependencyScore (state_id, feature_id, value) VALUES (6, 5, 2), (7, 5, 1);

-- Antennae do not apply to the spider.
INSERT INTO ScopingScore (feature_id, entity_id, value) VALUES
  (6, 2, 1), (6, 3, 1), (6, 4, 1), (6, 5, 1), (6, 6, 0);

INSERT INTO Subset (_id, name, subset_type) VALUES (1, 'Colour and wings', 1), (2, 'Beetles', 2);
INSERT INTO SubsetItem (subset_id, item_id) VALUES (1, 1), (1, 2), (1, 3), (2, 1), (2, 2), (2, 3);

INSERT INTO EntityLink (entity_id, caption, path, link_type) VALUES
  (2, '<p>Red beetle</p>', 'red_beetle.html', 'description'),
  (2, '<p>Beetles on the web</p>', 'https://example.org/beetles', 'web'),
  (4, '<p>Blue moth</p>', 'blue_moth.html', 'description');

INSERT INTO entity_image (entity_id, filename, caption, file_size) VALUES
  (2, 'red_beetle.png', 'Red beetle', 0), (3, 'green_beetle.png', NULL, 0), (4, 'blue_moth.png', 'Blue moth', 0),
  (5, 'yellow_moth.png', NULL, 0), (6, 'grey_spider.png', 'Grey spider', 0),
  -- not bundled: Downloads fetches these from the key's expansion path
  (2, 'red_beetle_side.png', 'Red beetle, side', 98), (4, 'blue_moth_wings.png', 'Blue moth, wings open', 99);

INSERT INTO search_index (word, matches) VALUES
  ('beetle', '2 1 3 1'), ('blue', '4 1'), ('green', '3 1'), ('grey', '6 1'), ('moth', '4 1 5 1'),
  ('red', '2 1'), ('scarlet', '2 1'), ('spider', '6 1'), ('sulphur', '5 1'), ('yellow', '5 1');

PRAGMA user_version = 1;

-- H4 (entity, feature and state screens): fact sheet pages (assets <mediaPath>/text/), images
-- (<mediaPath>/images/) and thumbnails (<mediaPath>/thumbs/) for the sample key.
UPDATE Entity SET has_fact_sheet = 1, fact_sheet_path = CASE _id WHEN 1 THEN 'beetles.html'
  WHEN 2 THEN 'red_beetle.html' WHEN 3 THEN 'green_beetle.html' WHEN 4 THEN 'blue_moth.html'
  WHEN 5 THEN 'yellow_moth.html' WHEN 6 THEN 'grey_spider.html' END;
UPDATE Entity SET has_thumbnail = 1, thumbnail_path = (SELECT filename FROM entity_image WHERE entity_id = Entity._id)
  WHERE has_images = 1;
UPDATE Feature SET has_fact_sheet = 1, fact_sheet_path = 'body_colour.html', has_images = 1 WHERE _id = 2;
INSERT INTO feature_image (feature_id, filename, caption, file_size) VALUES (2, 'body_colour.png', 'Body colour', 0);
UPDATE State SET has_fact_sheet = 1, fact_sheet_path = 'state_red.html', has_images = 1 WHERE _id = 1;
UPDATE State SET has_images = 1 WHERE _id = 2;
INSERT INTO state_image (state_id, filename, caption, file_size) VALUES (1, 'state_red.png', 'Red', 0),
  (2, 'green_beetle.png', 'Green', 0);
