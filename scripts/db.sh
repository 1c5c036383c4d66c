#!/bin/bash
# The project's private MariaDB (Oracle mode is set per session by the JDBC URL).
# Usage: scripts/db.sh          install if needed, start, create and load database bfs once
#        scripts/db.sh reset    same, then drop database bfs and load schema.sql and seed.sql again
#        scripts/db.sh stop     stop the server
# Environment: BFS_DB_DIR (default /tmp/bfs-mariadb), BFS_DB_PORT (default 3306).
set -e
cd "$(dirname "$0")/.."
export PATH="$PATH:/usr/sbin:/usr/local/sbin"
DIR=${BFS_DB_DIR:-/tmp/bfs-mariadb}
PORT=${BFS_DB_PORT:-3306}
CNF=$DIR/my.cnf
SQL="mariadb --defaults-file=$CNF -u $(id -un)"

if [ "$1" = stop ]; then
	[ -f "$CNF" ] && mariadb-admin --defaults-file="$CNF" -u "$(id -un)" shutdown 2>/dev/null || true
	exit 0
fi

if ! command -v mariadbd >/dev/null && ! command -v mysqld >/dev/null; then
	export DEBIAN_FRONTEND=noninteractive
	apt-get update
	apt-get install -y mariadb-server mariadb-client
	# the package's own server would hold the port: only the private one below runs
	service mariadb stop >/dev/null 2>&1 || true
fi

if [ ! -d "$DIR/data" ]; then
	mkdir -p "$DIR"
	cat > "$CNF" <<CNF
[client]
socket=$DIR/mysqld.sock
[mariadbd]
user=$(id -un)
datadir=$DIR/data
socket=$DIR/mysqld.sock
pid-file=$DIR/mysqld.pid
log-error=$DIR/mysqld.log
bind-address=127.0.0.1
port=$PORT
lower_case_table_names=1
character-set-server=utf8mb4
collation-server=utf8mb4_general_ci
CNF
	mariadb-install-db --defaults-file="$CNF" > "$DIR/install.log" 2>&1
fi

if ! mariadb-admin --defaults-file="$CNF" -u "$(id -un)" ping >/dev/null 2>&1; then
	setsid -f mariadbd --defaults-file="$CNF" > /dev/null 2>&1
	for i in $(seq 60); do
		mariadb-admin --defaults-file="$CNF" -u "$(id -un)" ping >/dev/null 2>&1 && break
		sleep 1
	done
	mariadb-admin --defaults-file="$CNF" -u "$(id -un)" ping >/dev/null || { tail "$DIR/mysqld.log"; exit 1; }
fi

[ "$1" = reset ] && $SQL -e "DROP DATABASE IF EXISTS bfs"

if [ -z "$($SQL -N -e "SHOW TABLES FROM bfs LIKE 'bfs_systeminfo'" 2>/dev/null)" ]; then
	$SQL <<SQL
CREATE DATABASE IF NOT EXISTS bfs CHARACTER SET utf8mb4 COLLATE utf8mb4_nopad_bin;
CREATE USER IF NOT EXISTS 'bfs'@'127.0.0.1' IDENTIFIED BY 'bfs';
CREATE USER IF NOT EXISTS 'bfs'@'localhost' IDENTIFIED BY 'bfs';
GRANT ALL ON bfs.* TO 'bfs'@'127.0.0.1';
GRANT ALL ON bfs.* TO 'bfs'@'localhost';
SQL
	(echo "SET sql_mode=ORACLE;"; cat src/main/resources/schema.sql src/main/resources/seed.sql) | $SQL bfs
	echo "database bfs loaded (127.0.0.1:$PORT, user bfs/bfs)"
else
	echo "database bfs ready (127.0.0.1:$PORT, user bfs/bfs)"
fi
