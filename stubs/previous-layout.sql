-- The database in the previous layout that reorg starts from, with a few rows: run against the
-- data store DEFAULT, whose connection works in the schema of its user. Running it again resets it.
DROP TABLE IF EXISTS "Session", SessionHistory, Auditory, Application, "User", AppAuthReq, AppMenuOption,
   RepositoryEvents, GXA0110, GXA0142;

CREATE TABLE "Session" (RepId NUMERIC(9) NOT NULL, SesToken NCHAR(120) NOT NULL, SesOauthScope NVARCHAR2(1000),
   SesLastURL NVARCHAR2(1000), SesURL NVARCHAR2(1000), PRIMARY KEY(RepId, SesToken));
CREATE TABLE SessionHistory (RepId NUMERIC(9) NOT NULL, SesHisId NUMERIC(12) NOT NULL, SesHisOauthScope NVARCHAR2(1000),
   SesHisLastURL NVARCHAR2(1000), SesHisURL NVARCHAR2(1000), PRIMARY KEY(RepId, SesHisId));
CREATE TABLE Application (RepId NUMERIC(9) NOT NULL, AppId NUMERIC(12) NOT NULL, AppCliLocalLoginURL NVARCHAR2(1000),
   AppCliSiteDomain NVARCHAR2(1000), AppCliSiteURL NVARCHAR2(1000), AppCliImageURL NVARCHAR2(1000), PRIMARY KEY(RepId, AppId));
CREATE TABLE AppAuthReq (RepId NUMERIC(9) NOT NULL, AppAuthReqId NUMERIC(12) NOT NULL, AppAuthReqRedirURL NVARCHAR2(1000),
   PRIMARY KEY(RepId, AppAuthReqId));
CREATE TABLE AppMenuOption (RepId NUMERIC(9) NOT NULL, AppId NUMERIC(12) NOT NULL, AppMnuId NUMERIC(12) NOT NULL,
   AppMnuOptId NUMERIC(12) NOT NULL, AppMnuOptOrder NUMERIC(4) NOT NULL, PRIMARY KEY(RepId, AppId, AppMnuId, AppMnuOptId));
CREATE INDEX UAPPMENUOPTION ON AppMenuOption (RepId, AppId, AppMnuOptOrder);

CREATE TABLE Auditory (RepId NUMERIC(9) NOT NULL, AudId NUMERIC(9) NOT NULL, AudSesRepId NUMERIC(9) NOT NULL,
   AudSesToken NCHAR(120) NOT NULL, AudDate DATE NOT NULL, AudActId NUMERIC(12) NOT NULL, AudPgmName NCHAR(254) NOT NULL,
   AudActKey1 NUMERIC(12), AudActKey2 NUMERIC(12), AudActKey3 NUMERIC(12), AudActKey4 NUMERIC(12),
   AudActPreDet NVARCHAR2(1000), AudActCurDet NVARCHAR2(1000), AudActionKeyGUID1 NCHAR(40), AudActionKeyGUID2 NCHAR(40),
   AudActionKeyChar1 NCHAR(254), PRIMARY KEY(RepId, AudId));
CREATE INDEX IAUDITORY1 ON Auditory (AudActId);

CREATE TABLE "User" (UserGUID NCHAR(40) NOT NULL, UserNameSpace NCHAR(60) NOT NULL, UserAutTypeName NCHAR(60) NOT NULL,
   UserName NVARCHAR2(100) NOT NULL, UserEMail NVARCHAR2(100) NOT NULL, UserExtId NVARCHAR2(100), UserPwd NCHAR(254) NOT NULL,
   UserFirstName NCHAR(60), UserLastName NCHAR(60), UserBirthday DATE, UserGender NCHAR(1) NOT NULL, UserPhone NCHAR(254),
   UserAddress NCHAR(254), UserAddress2 NCHAR(254), UserCity NCHAR(254), UserState NCHAR(254), CountryId NCHAR(9),
   UserPostCode NCHAR(60), UserLng NCHAR(3), UserTimeZone NCHAR(60), UserPhoto BLOB, UserPhoto_GXI VARCHAR2(2000),
   UserNotRcvInf NUMERIC(1) NOT NULL, UserIsBlk NUMERIC(1) NOT NULL, UserBlkLastDate DATE, UserIsAct NUMERIC(1) NOT NULL,
   UserActKey NCHAR(254), UserActDate DATE, UserNotChgPwd NUMERIC(1) NOT NULL, UserChgPwdNexLog NUMERIC(1) NOT NULL,
   UserPwdNevExp NUMERIC(1) NOT NULL, UserRecPwdKey NCHAR(254), UserRecPwdKeyExp DATE, UserDateLastChgPwd DATE,
   UserIsDlt NUMERIC(1) NOT NULL, UserDateLastAuth DATE, UserCreDate DATE, UserCreUser NVARCHAR2(250), UserUpdDate DATE,
   UserUpdUser NVARCHAR2(250), UserURLImage NVARCHAR2(1000), UserURLProf NVARCHAR2(1000), UserDataReqComplete NUMERIC(1) NOT NULL,
   UserDataReqCompleteKey NCHAR(254), UserIsDevice NUMERIC(1) NOT NULL, UserPwdEncryption NCHAR(3), PRIMARY KEY(UserGUID));
CREATE INDEX UUSERLOGIN ON "User" (UserNameSpace, UserAutTypeName, UserName, UserIsDlt);
CREATE INDEX IUSERCOUNTRY ON "User" (CountryId);
CREATE INDEX UUSEREMAIL ON "User" (UserNameSpace, UserAutTypeName, UserEMail, UserIsDlt);
CREATE INDEX UUSEREXTID ON "User" (UserNameSpace, UserAutTypeName, UserExtId, UserIsDlt);

INSERT INTO "Session" VALUES (1, 'token-1', 'openid profile', 'https://app.example/home', 'https://app.example/login');
INSERT INTO SessionHistory VALUES (1, 1, 'openid', 'https://app.example/home', 'https://app.example/login');
INSERT INTO SessionHistory VALUES (1, 2, 'openid email', 'https://app.example/account', 'https://app.example/login');
INSERT INTO Application VALUES (1, 1, 'https://app.example/local', 'app.example', 'https://app.example', 'https://app.example/logo.png');
INSERT INTO AppAuthReq VALUES (1, 1, 'https://app.example/callback');
INSERT INTO AppMenuOption VALUES (1, 1, 1, 1, 1);
INSERT INTO AppMenuOption VALUES (1, 1, 1, 2, 2);
INSERT INTO Auditory VALUES (1, 1, 1, 'token-1', DATE '2026-11-02', 10, 'login', 1, NULL, NULL, NULL, 'before', 'after',
   'guid-1', NULL, 'key-1');
INSERT INTO Auditory VALUES (1, 2, 1, 'token-1', DATE '2026-11-03', 11, 'logout', NULL, NULL, NULL, NULL, NULL, NULL,
   NULL, NULL, NULL);
INSERT INTO "User" VALUES ('guid-a', 'default', 'local', 'ana', 'ana@app.example', NULL, 'hash-a', 'Ana', 'Lima',
   DATE '1990-05-04', 'F', NULL, NULL, NULL, 'Montevideo', NULL, 'UY', '11000', 'spa', 'America/Montevideo', X'89504E47',
   NULL, 0, 0, NULL, 1, NULL, NULL, 0, 0, 0, NULL, NULL, NULL, 0, DATE '2026-11-01', DATE '2026-01-01', 'admin', NULL, NULL,
   'https://app.example/ana.png', 'https://app.example/ana', 1, NULL, 0, 'SHA');
INSERT INTO "User" VALUES ('guid-b', 'default', 'local', 'bo', 'bo@app.example', 'ext-b', 'hash-b', NULL, NULL, NULL, 'M',
   NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 0, 1, DATE '2026-10-01', 1, NULL, NULL, 0, 0, 0, NULL,
   NULL, NULL, 0, NULL, DATE '2026-02-01', 'admin', NULL, NULL, NULL, NULL, 1, NULL, 0, NULL);
COMMIT;
