CREATE TABLE months (_id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE concepts (_id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE moods (_id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE facets (_id INTEGER PRIMARY KEY, sequence INTEGER NOT NULL, title TEXT NOT NULL, datestamp TEXT NOT NULL,
    month_id INTEGER REFERENCES months(_id), concept_id INTEGER REFERENCES concepts(_id), mood_id INTEGER REFERENCES moods(_id));
CREATE TABLE premium_facets (_id INTEGER PRIMARY KEY, sequence INTEGER NOT NULL, title TEXT NOT NULL, datestamp TEXT NOT NULL);
CREATE TABLE image_types (_id INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE new_images (_id INTEGER PRIMARY KEY, type_id INTEGER NOT NULL REFERENCES image_types(_id), sequence INTEGER NOT NULL,
    title TEXT NOT NULL, datestamp TEXT NOT NULL);
INSERT INTO months (_id, name) VALUES (1, 'January 2013'), (2, 'February 2013'), (3, 'March 2013');
INSERT INTO concepts (_id, name) VALUES (1, 'Lines'), (2, 'Circles'), (3, 'Grids');
INSERT INTO moods (_id, name) VALUES (1, 'Calm'), (2, 'Bright'), (3, 'Dark');
INSERT INTO facets (_id, sequence, title, datestamp, month_id, concept_id, mood_id) VALUES
    (1, 1, 'Facet One', '2013-01-01', 1, 1, 1),
    (2, 2, 'Facet Two', '2013-01-02', 1, 2, 2),
    (3, 3, 'Facet Three', '2013-02-01', 2, 1, 3),
    (4, 4, 'Facet Four', '2013-02-02', 2, 3, 1),
    (5, 5, 'Facet Five', '2013-03-01', 3, 2, 2),
    (6, 6, 'Facet Six', '2013-03-02', 3, 3, 3);
INSERT INTO premium_facets (_id, sequence, title, datestamp) VALUES
    (1, 1, 'Premium One', '2015-01-01'),
    (2, 2, 'Premium Two', '2015-01-02');
INSERT INTO image_types (_id, name) VALUES (1, 'Wallpapers'), (2, 'Lock screens');
INSERT INTO new_images (_id, type_id, sequence, title, datestamp) VALUES
    (1, 1, 7, 'New Seven', '2015-02-01'),
    (2, 1, 8, 'New Eight', '2015-02-02'),
    (3, 2, 9, 'New Nine', '2015-02-03');
