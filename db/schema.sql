-- Data store of the program (PostgreSQL). scripts/db.sh applies this file when it creates the database.

-- Schema version; DatabaseLoader.checkVersion compares it with dominio.Constants.VERSION.
create table version (version varchar(20) not null);
insert into version values ('1.0.0');

-- Users. Passwords are stored plain, as typed; the login compares them as they are.
-- First login: admin / admin.
create table usuario (
	id serial primary key,
	nombre varchar(50) not null unique,
	password varchar(100) not null,
	perfil varchar(30) not null
);
insert into usuario (nombre, password, perfil) values ('admin', 'admin', 'Administrador');

-- The issuer (one row), with its address, contact data, letter legend, logo and cedula images.
create table emisor (
	id serial primary key,
	rfc varchar(13) not null,
	nombre varchar(250),
	calle varchar(100), no_exterior varchar(20), no_interior varchar(20), colonia varchar(100),
	localidad varchar(100), referencia varchar(100), municipio varchar(100), estado varchar(100),
	pais varchar(100), codigo_postal varchar(10),
	contacto varchar(100), telefono varchar(30), fax varchar(30), leyenda_carta varchar(250),
	logo bytea, cedula bytea
);

-- The seal certificate (one row): the .cer and .key files and the key's password.
create table certificado (
	id serial primary key,
	certificado bytea not null,
	llave bytea,
	password varchar(100)
);

-- Key/value settings (LicenseStore): licence, mail, FTP, pagare legend, ...
create table configuracion (
	clave varchar(50) primary key,
	valor text,
	descripcion varchar(250)
);

create table cliente (
	id serial primary key,
	rfc varchar(13) not null,
	nombre varchar(250) not null,
	calle varchar(100), no_exterior varchar(20), no_interior varchar(20), colonia varchar(100),
	localidad varchar(100), referencia varchar(100), municipio varchar(100), estado varchar(100),
	pais varchar(100), codigo_postal varchar(10),
	email varchar(250)
);

create table categoria (
	id serial primary key,
	nombre varchar(100) not null,
	color integer not null default 16777215 -- 0xRRGGBB
);

-- States: see dominio.Constants (FACTURA_*).
create table factura (
	id serial primary key,
	folio_erp varchar(50) not null,
	serie varchar(25),
	folio varchar(40),
	uuid varchar(40),
	estado varchar(20) not null,
	fecha timestamp not null,
	cliente_id integer references cliente(id) on delete set null,
	cliente_nombre varchar(250),
	importe numeric(30,2) not null default 0,
	categoria_id integer references categoria(id) on delete set null,
	notas text,
	xml text,
	xml_cancelado text,
	pdf bytea
);
create index factura_fecha on factura(fecha);

create table tipo_documento (
	id serial primary key,
	descripcion varchar(50) not null
);
insert into tipo_documento (descripcion) values ('Factura'), ('Nota de Crédito'), ('Recibo de Honorarios');

-- Series, each with its document type and, when it does not use the issuer's address, its own.
create table serie (
	id serial primary key,
	serie varchar(25) not null unique,
	tipo_documento_id integer references tipo_documento(id),
	usa_direccion_emision boolean not null default false,
	calle varchar(100), no_exterior varchar(20), no_interior varchar(20), colonia varchar(100),
	localidad varchar(100), referencia varchar(100), municipio varchar(100), estado varchar(100),
	pais varchar(100), codigo_postal varchar(10)
);

-- Print templates (PDF).
create table plantilla (
	id serial primary key,
	nombre varchar(100) not null,
	pdf bytea
);
