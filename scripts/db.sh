#!/bin/bash
# Starts PostgreSQL on loopback and creates the database of src/main/resources/database.properties,
# with db/schema.sql applied, when it does not exist yet. Safe to run twice.
set -e
cd "$(dirname "$0")/.."
prop() { sed -n "s/^$1=//p" src/main/resources/database.properties; }
DB=$(prop database); USER_=$(prop user); PASS=$(prop password); PORT=$(prop port)
VER=$(ls /usr/lib/postgresql | sort -n | tail -1)
if ! pg_lsclusters -h | grep -q "^$VER *main"; then pg_createcluster "$VER" main >/dev/null; fi
# A machine restored from a snapshot of a running server keeps its socket lock, which blocks the start.
if pg_lsclusters -h | grep -q "^$VER *main .*down"; then rm -f "/var/run/postgresql/.s.PGSQL.$PORT.lock"; fi
pg_ctlcluster "$VER" main start 2>/dev/null || true
psql_() { su postgres -c "psql -p $PORT -v ON_ERROR_STOP=1 -qAt $*"; }
for i in $(seq 60); do psql_ "-c 'select 1'" >/dev/null 2>&1 && break; sleep 1; done
psql_ "-c 'select 1'" >/dev/null || { tail -5 "/var/log/postgresql/postgresql-$VER-main.log"; exit 1; }
if [ -z "$(psql_ "-c \"select 1 from pg_roles where rolname='$USER_'\"")" ]; then
  psql_ "-c \"create role $USER_ login password '$PASS'\""
fi
if [ -z "$(psql_ "-c \"select 1 from pg_database where datname='$DB'\"")" ]; then
  psql_ "-c \"create database $DB owner $USER_\""
  PGPASSWORD="$PASS" psql -h 127.0.0.1 -p "$PORT" -U "$USER_" -d "$DB" -v ON_ERROR_STOP=1 -q -f db/schema.sql
fi
