-- Database of the dispatcher, shared by the channel server (which writes the rows as it works)
-- and by this program (which keeps the devices and reads the reports).
-- Load it with: mariadb -u root < schema.sql
CREATE DATABASE IF NOT EXISTS dispatcher CHARACTER SET utf8mb4;
USE dispatcher;

-- One row per registered device; the columns are the fields of channelserver.Device.
CREATE TABLE IF NOT EXISTS devices (
    imei         VARCHAR(15)  NOT NULL PRIMARY KEY,  -- 15 digits
    ip           VARCHAR(64)  NOT NULL DEFAULT '',   -- address of the device's own server (TCP server mode)
    description  VARCHAR(255) NOT NULL DEFAULT '',
    status       INT          NOT NULL DEFAULT 0,    -- state: 0 offline, 1 online (GPRS), 2 on CSD
    port         INT          NULL,                  -- port of the device's own server
    is_ip        TINYINT(1)   NOT NULL DEFAULT 1,    -- 1 connects over GPRS/IP, 0 over CSD
    server       INT          NULL,                  -- number of the channel server it works with
    use_first_sim TINYINT(1)  NOT NULL DEFAULT 1,    -- 1 SIM 1 is used, 0 SIM 2
    phone1       VARCHAR(20)  NOT NULL DEFAULT '',   -- phone of SIM 1
    phone2       VARCHAR(20)  NOT NULL DEFAULT '',   -- phone of SIM 2
    otap         VARCHAR(64)  NOT NULL DEFAULT '',   -- OTAP (over the air update) password
    timetable    VARCHAR(255) NOT NULL DEFAULT '',   -- connection timetable, as the configuration holds it
    server_pass  VARCHAR(64)  NOT NULL DEFAULT '',   -- password of the device on the channel server
    tc65         TINYINT(1)   NOT NULL DEFAULT 0,    -- 1 a TC65 based device
    delivery     TINYINT(1)   NOT NULL DEFAULT 0,    -- 1 SMS delivery reports are on
    firmware     INT          NULL,                  -- firmware version
    interface    VARCHAR(16)  NOT NULL DEFAULT '232',-- serial interface: 232 or 485
    hardware     VARCHAR(32)  NOT NULL DEFAULT '',   -- hardware version
    enc_prot     VARCHAR(16)  NOT NULL DEFAULT '',   -- protocol version "major.minor"
    dev_type     VARCHAR(32)  NOT NULL DEFAULT '',   -- device type
    callback     TINYINT(1)   NOT NULL DEFAULT 0,    -- 1 the device calls back on a call
    registered   DATETIME     NOT NULL DEFAULT CURRENT_TIMESTAMP -- when the device was registered
);

-- One row per GPRS connection of a device to a channel server.
CREATE TABLE IF NOT EXISTS gprs (
    id           INT AUTO_INCREMENT PRIMARY KEY,
    imei         VARCHAR(15)  NOT NULL,
    server       INT          NULL,                  -- number of the channel server
    ip           VARCHAR(64)  NOT NULL DEFAULT '',   -- address the device connected from
    start_time   DATETIME     NOT NULL,
    end_time     DATETIME     NULL,                  -- NULL while the connection is open
    traffic      BIGINT       NOT NULL DEFAULT 0,    -- bytes in both directions
    INDEX (imei, start_time)
);

-- One row per remote action the channel server performed for a user.
CREATE TABLE IF NOT EXISTS remote_actions (
    id           INT AUTO_INCREMENT PRIMARY KEY,
    type         TINYINT      NOT NULL,              -- 0 call, 1 firmware, 2 settings, 3 SMS
    date         DATETIME     NOT NULL,
    target       VARCHAR(20)  NOT NULL,              -- IMEI of the device, or the phone an SMS went to
    sent         TEXT         NOT NULL,              -- what was sent: the call, file name, settings or SMS text
    result       VARCHAR(255) NOT NULL DEFAULT '',   -- the answer or the error
    INDEX (type, date)
);

-- One row per command sent to a device, with the device's answer.
CREATE TABLE IF NOT EXISTS commands (
    id           INT AUTO_INCREMENT PRIMARY KEY,
    date         DATETIME     NOT NULL,
    imei         VARCHAR(15)  NOT NULL,
    kind         VARCHAR(8)   NOT NULL,              -- gpio, state or settings
    command      TEXT         NOT NULL,
    answer       TEXT         NOT NULL,              -- empty while no answer came
    INDEX (imei, kind, date)
);
